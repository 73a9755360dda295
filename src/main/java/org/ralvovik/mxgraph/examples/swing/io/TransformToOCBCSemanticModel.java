/*
 * Converts an mxGraph drawing into an OCBCModel through a ModelLayoutBuilder that wraps the model
 * held in this object. transform makes three ordered passes over the top-level cells of the
 * default parent: vertices become nodes, then class, activity and AOC edges are added, then Crel
 * edges. Crel edges refer to activity relations and class nodes or edges by id, so they must come
 * after the first two passes. An activity edge with a paired cardinality such as
 * "non_response-non_precedence" is split into two directed edges with ids ending in 0 and 1, and
 * Crel edges attached to it are doubled to match. The built model is printed to standard output
 * and returned by getModel.
 */
package org.ralvovik.mxgraph.examples.swing.io;

import java.io.FileNotFoundException;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

public class TransformToOCBCSemanticModel
{
	/**
	 * Filled only through builder; getModel returns this same instance, so repeated transform
	 * calls keep adding to it.
	 */
	private OCBCModel model;
	/**
	 * Built over model in the constructor, so every add call writes into the model field.
	 */
	private ModelLayoutBuilder builder;
	
	
	public static void main(String args[]) throws FileNotFoundException
	{
		
		
	}
	
	public TransformToOCBCSemanticModel()
	{
		model = new OCBCModelImpl("OCBC model");
		builder = new ModelLayoutBuilder(model);
	}
	
	/**
	 * Every vertex and edge visited must be an mxCell whose attributes map has a "type" string,
	 * and every edge must have both a source and a target; otherwise a cast or a null dereference
	 * throws.
	 */
	public void transform(mxGraph graph)
	{
		Object[] allVertexs = graph.getChildVertices(graph.getDefaultParent());
		Object[] allEdges = graph.getChildEdges(graph.getDefaultParent());
		/***************add nodes************/
		for(int i=0;i<allVertexs.length;i++)
		{
			String displayName =((mxCell)allVertexs[i]).getValue().toString();
			String id = ((mxCell)allVertexs[i]).getId();
			String type = (String)((mxCell)allVertexs[i]).getAttributes().get("type");
			double positionX = ((mxCell)allVertexs[i]).getGeometry().getX();
			double positionY = ((mxCell)allVertexs[i]).getGeometry().getY();
			double height = ((mxCell)allVertexs[i]).getGeometry().getHeight();
			double width = ((mxCell)allVertexs[i]).getGeometry().getWidth();
			
			System.out.println("displayName: " + displayName);
			System.out.println("id: " + id);
			System.out.println("type: " + type);
			System.out.println("positionX: " + positionX);
			System.out.println("positionY: " + positionY);
			System.out.println("height: " + height);
			System.out.println("width: " + width);
			System.out.println("------------------");
			// Position and size are copied straight from the cell geometry, with the type string
			// passed through unchanged.
			builder.addNode(type,displayName,id,positionX,positionY,height,width);
			
		}
		
		
		/***************add edges************/
		for(int i=0;i<allEdges.length;i++)
		{
			System.out.println("value: " + ((mxCell)allEdges[i]).getValue());
			System.out.println("Id: " + ((mxCell)allEdges[i]).getId());
			System.out.println("getSource().getId(): " + ((mxCell)allEdges[i]).getSource().getId());
			System.out.println("getTarget().getId(): " + ((mxCell)allEdges[i]).getTarget().getId());
			mxCell currentCell = (mxCell)allEdges[i];
			String edgeType = (String)currentCell.getAttributes().get("type");
			System.out.println("edgeType: " + edgeType);
			String id = currentCell.getId();
			// if it is class edge
			if(edgeType.equals("ClassEdge"))
			{
				System.out.println("enter: ClassEdge");
				String relationshipType = (String)(currentCell.getAttributes().get("RelationshipType"));
				String sourceNodeId = currentCell.getSource().getId();
				String targetNodeId = currentCell.getTarget().getId();
				String sourceAlwaysCardinality = (String)currentCell.getAttributes().get("SourceAlwaysCardinality");
				String sourceEventuallyCardinality = (String)currentCell.getAttributes().get("SourceEventuallyCardinality");
				String targetAlwaysCardinality = (String)currentCell.getAttributes().get("TargetAlwaysCardinality");
				String targetEventuallyCardinality = (String)currentCell.getAttributes().get("TargetEventuallyCardinality");
				// add classEdge
				
				builder.addClassEdge(id,relationshipType,sourceNodeId,sourceAlwaysCardinality,
						sourceEventuallyCardinality,targetNodeId,targetAlwaysCardinality,
						targetEventuallyCardinality,0.0,0.0,55.0,55.0);
			}
			//if it'activityRelation
			else if(edgeType.equals("ActivityEdge")){
				System.out.println("enter: ActivityEdge");
				String cardinalityType = (String)currentCell.getAttributes().get("CardinalityType");
				String sourceNodeId = currentCell.getSource().getId();
				String targetNodeId = currentCell.getTarget().getId();
				String cardinalityTypeForSource;
				String cardinalityTypeForTarget;
				// A null CardinalityType makes this switch throw. For a paired type, id "e5" with
				// "co_existence-co_existence" yields "e50" from source to target with
				// "co_existence" and "e51" from target to source with "co_existence". The first
				// case splits the literal string, which gives the same halves as splitting
				// cardinalityType.
				switch(cardinalityType){
				case "response-precedence":
					cardinalityTypeForSource = "response-precedence".split("-")[0];
					cardinalityTypeForTarget = "response-precedence".split("-")[1];
					builder.addActivityEdge(id+"0", sourceNodeId,targetNodeId,cardinalityTypeForSource,0.0,0.0);
					builder.addActivityEdge(id+"1", targetNodeId,sourceNodeId,cardinalityTypeForTarget,0.0,0.0);
					break;
				case "co_existence-co_existence":
					cardinalityTypeForSource = cardinalityType.split("-")[0];
					cardinalityTypeForTarget = cardinalityType.split("-")[1];
					builder.addActivityEdge(id+"0", sourceNodeId,targetNodeId,cardinalityTypeForSource,0.0,0.0);
					builder.addActivityEdge(id+"1", targetNodeId,sourceNodeId,cardinalityTypeForTarget,0.0,0.0);
					break;
				case "non_coexistence-non_coexistence":
					cardinalityTypeForSource = cardinalityType.split("-")[0];
					cardinalityTypeForTarget = cardinalityType.split("-")[1];
					builder.addActivityEdge(id+"0", sourceNodeId,targetNodeId,cardinalityTypeForSource,0.0,0.0);
					builder.addActivityEdge(id+"1", targetNodeId,sourceNodeId,cardinalityTypeForTarget,0.0,0.0);
					break;
				case "unary_response-unary_precedence":
					cardinalityTypeForSource = cardinalityType.split("-")[0];
					cardinalityTypeForTarget = cardinalityType.split("-")[1];
					builder.addActivityEdge(id+"0", sourceNodeId,targetNodeId,cardinalityTypeForSource,0.0,0.0);
					builder.addActivityEdge(id+"1", targetNodeId,sourceNodeId,cardinalityTypeForTarget,0.0,0.0);
					break;
				case "non_response-non_precedence":
					cardinalityTypeForSource = cardinalityType.split("-")[0];
					cardinalityTypeForTarget = cardinalityType.split("-")[1];
					builder.addActivityEdge(id+"0", sourceNodeId,targetNodeId,cardinalityTypeForSource,0.0,0.0);
					builder.addActivityEdge(id+"1", targetNodeId,sourceNodeId,cardinalityTypeForTarget,0.0,0.0);
					break;
				// A single cardinality keeps the original id and the whole type string as one
				// directed edge.
				default:
					builder.addActivityEdge(id, sourceNodeId,targetNodeId,cardinalityType,0.0,0.0);
					break;
				}
				
			}
			//if it's AOCRelation
			else if(edgeType.equals("AOCEdge"))
			{
				// Only three cardinalities are read; no target eventually value is passed to
				// addAOCEdge.
				String sourceAlwaysCardinality = (String)currentCell.getAttributes().get("SourceAlwaysCardinality");;
				String sourceEventuallyCardinality = (String)currentCell.getAttributes().get("SourceEventuallyCardinality");
				String targetAlwaysCardinality = (String)currentCell.getAttributes().get("TargetAlwaysCardinality");
				mxCell startCell = (mxCell)currentCell.getSource();
				String sourceNodeId;
				String targetNodeId;
				// The builder always receives the activity as source and the class as target. A
				// class C drawn to an activity A therefore becomes source A, target C.
				if(((String)startCell.getAttributes().get("type")).equals("ActivityCell"))
				{
					sourceNodeId = currentCell.getSource().getId();
					targetNodeId = currentCell.getTarget().getId();
				}
				else
				{
					sourceNodeId = currentCell.getTarget().getId();
					targetNodeId = currentCell.getSource().getId();
				}
				builder.addAOCEdge(id, sourceNodeId,sourceAlwaysCardinality,sourceEventuallyCardinality
						,targetNodeId,targetAlwaysCardinality,0.0,0.0);
			}
			
		}
		/**************** add crel edge************/
		for(int i=0;i<allEdges.length;i++)
		{
			System.out.println("value: " + ((mxCell)allEdges[i]).getValue());
			System.out.println("Id: " + ((mxCell)allEdges[i]).getId());
			System.out.println("getSource().getId(): " + ((mxCell)allEdges[i]).getSource().getId());
			System.out.println("getTarget().getId(): " + ((mxCell)allEdges[i]).getTarget().getId());
			mxCell currentCell = (mxCell)allEdges[i];
			String edgeType = (String)currentCell.getAttributes().get("type");
			System.out.println("edgeType: " + edgeType);
			String id = currentCell.getId();
			//if it's crel oc edge
			if(edgeType.equals("CrelOCEdge"))
			{
				// A Crel endpoint's parent is inspected: an endpoint attached to an activity edge
				// has that edge as its parent, while a class node has the default parent.
				mxCell startCell = (mxCell)currentCell.getSource().getParent();
				mxCell endCell = (mxCell)currentCell.getTarget().getParent();
				// the direction of crelOCEdge is from activity to class
				// or form class to activity, namely from edge to node or from edge from node
				String sourceId;
				String targetId;
				String cardinality; 
				
				// Whichever way it was drawn, the result is stored from the activity edge to the
				// class. If the source sits on an activity edge, that edge and the target node are
				// used; otherwise the target's parent edge becomes the source and the source node
				// the target.
				if(startCell.getAttributes().containsKey("type") && ((String)startCell.getAttributes().get("type")).equals("ActivityEdge"))
				{
					sourceId = startCell.getId();
					targetId = currentCell.getTarget().getId();
					cardinality = (String)startCell.getAttributes().get("CardinalityType");
				}
				else
				{
					targetId = currentCell.getSource().getId();
					sourceId = endCell.getId();
					cardinality = (String)endCell.getAttributes().get("CardinalityType");
				}
				System.out.println("id: " + id);
				System.out.println("sourceId: " + sourceId);
				System.out.println("targetId: " + targetId);
				// A paired type such as "response-precedence" splits into 2 parts, so both halves
				// created in the second pass, sourceId+"0" and sourceId+"1", get a Crel edge
				// sharing this id. A single type such as "response" gives 1 part and one edge with
				// the plain id.
				int length = cardinality.split("-").length;
				if(length > 1)
				{
					builder.addCrelOCEdge(id,sourceId+"0",targetId,0.0,0.0);
					builder.addCrelOCEdge(id,sourceId+"1",targetId,0.0,0.0);
				}
				else
				{
					builder.addCrelOCEdge(id, sourceId, targetId,0.0,0.0);
				}
			}
			//if it's crel rt edge
			else if(edgeType.equals("CrelRTEdge"))
			{
				mxCell startCell = (mxCell)currentCell.getSource().getParent();
				mxCell endCell = (mxCell)currentCell.getTarget().getParent();
				System.out.println("start type: " + ((String)startCell.getAttributes().get("type")));
				System.out.println("end type: " + ((String)endCell.getAttributes().get("type")));
				String sourceId;
				String targetId;
				String cardinality;
				// Both endpoints are reduced to their parent edges, and the activity edge is
				// always made the source and the other edge the target.
				if(startCell.getAttributes().containsKey("type") && ((String)startCell.getAttributes().get("type")).equals("ActivityEdge"))
				{
					System.out.println("ACTIVITYRELATION");
					sourceId = startCell.getId();
					targetId = endCell.getId();
					cardinality = (String)startCell.getAttributes().get("CardinalityType");
				}
				else
				{
					System.out.println("not ACTIVITYRELATION");
					targetId = startCell.getId();
					sourceId = endCell.getId();
					cardinality = (String)endCell.getAttributes().get("CardinalityType");
				}
				System.out.println("id: " + id);
				System.out.println("sourceId: " + sourceId);
				System.out.println("targetId: " + targetId);
				// Applies the same pairing rule as for CrelOC edges: a cardinality with two parts
				// attaches to both the "0" and "1" activity edges.
				int length = cardinality.split("-").length;
				if(length > 1)
				{
					builder.addCrelRTEdge(id,sourceId+"0",targetId,0.0,0.0);
					builder.addCrelRTEdge(id,sourceId+"1",targetId,0.0,0.0);
				}
				else
				{
					builder.addCrelRTEdge(id, sourceId, targetId,0.0,0.0);
				}
			}
		}
		//print model  to test
		System.out.println("\n activity node size: " + model.getAllActivities().size());
		for(ActivityNode activityNode: model.getAllActivities())
		{
			System.out.println("\n activity id: " + activityNode.getID());
			System.out.println("\n activity name: " + activityNode.getNodeName());
		}
		
		System.out.println("\n class node size: " + model.getAllClasses().size());
		for(ClassNode classNode: model.getAllClasses())
		{
			System.out.println("\n class id: " + classNode.getID());
			System.out.println("\n class name: " + classNode.getNodeName());
		}
		
		System.out.println("\n activity relation size: " + model.getAllActivityRelations().size());
		for(ActivityEdge activityEdge: model.getAllActivityRelations())
		{
			System.out.println("\n activityEdge id: " + activityEdge.getID());
			System.out.println("\n activityEdge type: " + activityEdge.getCardinalityType());
		}
		System.out.println("\n class relation size: " + model.getAllClassRelations().size());
		for(ClassEdge edge: model.getAllClassRelations())
		{
			System.out.println("\n edge id: " + edge.getID());
			System.out.println("\n edge name: " + edge.getEdgeName());
			System.out.println("\n source always name: " + edge.getSourceAlwaysCardinality().toString());
			System.out.println("\n source eventually name: " + edge.getSourceEventuallyCardinality().toString());
			System.out.println("\n target always name: " + edge.getTargetAlwaysCardinality().toString());
			System.out.println("\n target eventually name: " + edge.getTargetEventuallyCardinality().toString());
		}
		
		System.out.println("\n aoc relation size: " + model.getAllAOCRelations().size());
		for(AOCEdge edge: model.getAllAOCRelations())
		{
			System.out.println("\n edge id: " + edge.getID());
			System.out.println("\n Activity always name: " + edge.getActivityAlwaysCardinality());
			System.out.println("\n Activity eventually name: " + edge.getActivityEventuallyCardinality().toString());
			System.out.println("\n class name: " + edge.getClassCardinality());
		}
		
		System.out.println("\n crel rt relation size: " + model.getAllCrelRTRelations().size());
		for(CrelRTEdge edge: model.getAllCrelRTRelations())
		{
			System.out.println("\n activityEdge id: " + edge.getID());
			System.out.println("\n activityEdge id: " + edge.getRelatedActivityRelation().getID());
			System.out.println("\n classEdge id: " + edge.getRelatedClassRelation().getID());
		}
		
		System.out.println("\n crel oc relation size: " + model.getAllCrelOCRelations().size());
		for(CrelOCEdge edge: model.getAllCrelOCRelations())
		{
			System.out.println("\n activityEdge id: " + edge.getID());
			System.out.println("\n activityEdge id: " + edge.getRelatedActivityRelation().getID());
			System.out.println("\n class id: " + edge.getRelatedClass().getID());
		}
		
	}
	
	public OCBCModel getModel() {

		return model;
	}
}
