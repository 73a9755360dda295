/*
 * Converts between an OCBC model and a JGraphX graph in three ways: reading an XML stream with
 * SAX, building an mxGraph from a model, and reading a drawn mxGraph back into a model. Both parse
 * and transform feed their elements through the one ModelLayoutBuilder created in the constructor,
 * so they add to the same model that getModel returns. transformModelToJGraphX goes the other way:
 * it builds cells for the model it is given and records each cell in the idVSCell and cellVSId
 * maps. It creates nodes before edges, and activity and class edges before Crel edges, because
 * each later step finds its endpoints among the cells made earlier.
 */
package org.ralvovik.mxgraph.examples.swing.io;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.examples.swing.visualization.Style;
import org.ralvovik.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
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
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds one model, builder and pair of cell maps for its whole life; nothing here
 * resets them, so repeated calls keep adding to the same state.
 */
public class TransformBetweenJGraphXAndModel {
	
	/**
	 * Target of parse and transform; the model passed to transformModelToJGraphX is a separate
	 * argument and does not replace this field.
	 */
	private OCBCModel model;
	/**
	 * Bound to model in the constructor; shared by the SAX handler and transform, so every node or
	 * edge either of them reads ends up in the same model.
	 */
	private ModelLayoutBuilder builder;
	/**
	 * Filled only by transformModelToJGraphX. Class and activity cells are keyed by node name,
	 * edge cells by model ID, so a later put with the same key replaces the earlier cell; the map
	 * is never cleared between calls.
	 */
	private Map<String, mxCell> idVSCell;
	/**
	 * Reverse of idVSCell for the same cells, mapping each cell to the name or ID it was stored
	 * under.
	 */
	private Map<mxCell, String> cellVSId;
	
	public static void main(String[] args) throws FileNotFoundException {

	}
	
	/**
	 * Starts with an empty model named "OCBC model"; an OCBC root element read by parse later
	 * overwrites that name.
	 */
	public TransformBetweenJGraphXAndModel(){
		model = new OCBCModelImpl("OCBC model");
		builder = new ModelLayoutBuilder(model);
		idVSCell = new HashMap<String, mxCell> ();
		cellVSId = new HashMap<mxCell, String> ();
	}

	/**
	 * Parses the whole stream in one call, passing each start tag to SAXHandler. Any exception,
	 * including a parse error or a number format failure inside the handler, is caught and
	 * printed, so the caller gets no signal and the model keeps whatever was added before the
	 * failure.
	 */
	public void parse(InputStream input) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities of the parsed document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			DefaultHandler handler = new SAXHandler();
			parser.parse(input, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts on start tags only; end tags and text keep DefaultHandler's empty behaviour. Nodes and
	 * edges reach the builder in document order.
	 */
	class SAXHandler extends DefaultHandler {
		
		@Override
		public void startElement(String uri, String localName, String qName,
			    Attributes attributes) throws SAXException {
			
			int attributeLength = attributes.getLength();
			
		    // The "OCBC" root names the model; "Node" and "Edge" elements are handled, and all
		    // other elements are ignored.
		    // Attributes are keyed by qualified name. A missing numeric attribute makes
		    // Double.parseDouble throw, which ends the parse.
		    if ("OCBC".equals(qName)) {
		    	model.setModelName(attributes.getValue("name"));
		    }
		    // Example: positionX="120" positionY="80" height="40" width="53" become the doubles
		    // 120.0, 80.0, 40.0 and 53.0, passed after type, name and ID.
		    if ("Node".equals(qName)) {
		    	Map<String, String> nameValue = new HashMap<String, String>();
		    	for(int i = 0; i < attributeLength; i++){
		    		String name = attributes.getQName(i);
		    		String value = attributes.getValue(i);
		    		nameValue.put(name, value);
		    	}
		    	builder.addNode(nameValue.get("type"), nameValue.get("name"), nameValue.get("ID"),
		    				Double.parseDouble(nameValue.get("positionX")), Double.parseDouble(nameValue.get("positionY")), 
		    				Double.parseDouble(nameValue.get("height")), Double.parseDouble(nameValue.get("width")));
		    }
		    if ("Edge".equals(qName)) {
		    	Map<String, String> nameValue = new HashMap<String, String>();
		    	for(int i = 0; i < attributeLength; i++){
		    		String name = attributes.getQName(i);
		    		String value = attributes.getValue(i);
		    		nameValue.put(name, value);
		    	}
		    	// A missing type attribute leaves edgeType null and the equals call below throws;
		    	// a type that matches none of the branches adds nothing and is not reported.
		    	String edgeType = nameValue.get("type");
		    	if(edgeType.equals("ClassEdge")){
		    		// Class edges carry both an always and an eventually cardinality for each end,
		    		// plus a position and size for their transparent cell.
		    		builder.addClassEdge(nameValue.get("ID"), nameValue.get("name"), 
		    				nameValue.get("sourceNodeID"), nameValue.get("sourceAlwaysCardinality"), nameValue.get("sourceEventuallyCardinality"),
		    				nameValue.get("targetNodeID"), nameValue.get("targetAlwaysCardinality"), nameValue.get("targetEventuallyCardinality"),
		    				Double.parseDouble(nameValue.get("transparentCellX")),Double.parseDouble(nameValue.get("transparentCellY")),
		    				Double.parseDouble(nameValue.get("height")), Double.parseDouble(nameValue.get("width")));	    		
		    	}
		    	else if(edgeType.equals("ActivityEdge")){
		    		// The cardinalityType is passed on exactly as read; unlike transform, no style
		    		// name is translated here.
		    		builder.addActivityEdge(nameValue.get("ID"), 
		    				nameValue.get("referenceNodeID"), nameValue.get("targetNodeID"), nameValue.get("cardinalityType"), 
		    				Double.parseDouble(nameValue.get("transparentCellX")),Double.parseDouble(nameValue.get("transparentCellY")));	
		    	}
		    	else if(edgeType.equals("AOCEdge")){
		    		// The target end of an AOC edge has a single cardinality instead of an
		    		// always/eventually pair.
		    		builder.addAOCEdge(nameValue.get("ID"), 
		    				nameValue.get("sourceNodeID"), nameValue.get("sourceAlwaysCardinality"), nameValue.get("sourceEventuallyCardinality"),
		    				nameValue.get("targetNodeID"), nameValue.get("targetCardinality"),
		    				Double.parseDouble(nameValue.get("transparentCellX")),Double.parseDouble(nameValue.get("transparentCellY"))); 
		    	}
		    	else if(edgeType.equals("CrelOCEdge")){
		    		// Refers to an activity edge by activityRelationID and to a class node by
		    		// classNodeID.
		    		builder.addCrelOCEdge(nameValue.get("ID"),
		    				nameValue.get("activityRelationID"), nameValue.get("classNodeID"),
		    				Double.parseDouble(nameValue.get("transparentCellX")),Double.parseDouble(nameValue.get("transparentCellY"))); 
		    	}
		    	else if(edgeType.equals("CrelRTEdge")){
		    		// Refers to an activity edge and a class edge, both by their IDs.
		    		builder.addCrelRTEdge(nameValue.get("ID"),
		    				nameValue.get("activityRelationID"), nameValue.get("classRelationID"),
		    				Double.parseDouble(nameValue.get("transparentCellX")),Double.parseDouble(nameValue.get("transparentCellY"))); 
		    	}
		    }

		}
	}
	
	/**
	 * Builds a new graph from the given model in six passes: class cells, class edges, activity
	 * cells, AOC edges, activity edges, then Crel edges. Each edge pass finds its endpoints in
	 * idVSCell, so an endpoint missing from the earlier passes gives a null cell; for class edges
	 * the debug print of its value then throws. Every vertex is placed at 0,0 with size 53 by 40.
	 */
	public mxGraph transformModelToJGraphX(OCBCModel model, Map<String, Pair<Double, Double>> nodeNameVSCoordinateMap){
		
		mxGraph graph = new mxGraph();
		Style.createStyle(graph);
		// Edges must have both ends connected, and dropping a cell onto an edge does not split it.
		graph.setAllowDanglingEdges(false);
		graph.setSplitEnabled(false);
		
		// Labels and connectors use relative geometry on an edge: x runs from -1 at the source end
		// to 1 at the target end, and y is a pixel offset from the line. So -0.6 sits a fifth of
		// the way along, 0.4 at seven tenths, and the connector at 0.2 at three fifths.
		double souceLabelPosition = -0.6;
		double targetLabelPosition = 0.4;
		double connectorSize = 5.0;
		double connectorX = 0.2;

		List<ClassNode> classNodeList = model.getAllClasses();
		for(ClassNode classNode: classNodeList){
			String className = classNode.getNodeName();
			String classNodeId = classNode.getID();
			Object parent = graph.getDefaultParent();
			double xCoordinate = 0.0;
			double yCoordinate = 0.0;
			
			// The cell ID is the model's node ID, which transform later reads back as the node ID.
			mxCell classCell = (mxCell) graph.insertVertex(parent, classNodeId, className, xCoordinate, yCoordinate, 53, 40, 
					"roundImage;image=/org/ralvovik/mxgraph/examples/swing/images/class.png");
			
			classCell.getAttributes().put("type","ClassCell");
			classCell.getAttributes().put("table","table_name");
			classCell.getAttributes().put("rowid","primary_key");
			// Keyed by name, not ID, because the edge passes below look nodes up with getNodeName.
			idVSCell.put(className,classCell);
			cellVSId.put(classCell,className);
				
		}
		
		List<ClassEdge> classEdgeList = model.getAllClassRelations();
		for(ClassEdge classEdge: classEdgeList){
			ClassNode sourceClassNode = classEdge.getSourceNode();
			ClassNode targetClassNode = classEdge.getTargetNode();
			String id = classEdge.getID();
			
			mxCell sourceClassCell = idVSCell.get(sourceClassNode.getNodeName());
			mxCell targetClassCell = idVSCell.get(targetClassNode.getNodeName());
			
			System.out.println("class edge id when created:" +id);
			System.out.println("sourceClassCell name when created:" +sourceClassCell.getValue());
			System.out.println("targetClassCell name when created:" +targetClassCell.getValue());
			
			Object parent = graph.getDefaultParent();
			// The edge cell's ID equals the model edge ID, which lets the Crel RT pass and
			// transform find it by that ID.
			mxCell edgeCell = (mxCell) graph.insertEdge(parent, id, "", sourceClassCell, targetClassCell, "");
			
			System.out.println("class cell id when created:" +edgeCell.getId());
			idVSCell.put(id,edgeCell);
			cellVSId.put(edgeCell, id);
			
			//attributes for edge cell
			String classRelationType = classEdge.getEdgeName();
			String sourceClassName = classEdge.getSourceNode().getNodeName();
			String targetClassName = classEdge.getTargetNode().getNodeName();
			// The cardinalities are stored as strings so that transform can read them back from
			// the cell attributes.
			String sourceAlwaysCardinality = classEdge.getSourceAlwaysCardinality().toString();
			String sourceEventuallyCardinality = classEdge.getSourceEventuallyCardinality().toString();
			String targetAlwaysCardinality = classEdge.getTargetAlwaysCardinality().toString();
			String targetEventuallyCardinality = classEdge.getTargetEventuallyCardinality().toString();
			
			edgeCell.getAttributes().put("type","ClassEdge");
			edgeCell.getAttributes().put("RelationshipType", classRelationType);
			edgeCell.getAttributes().put("source_class",sourceClassName);
			edgeCell.getAttributes().put("target_class", targetClassName);
			edgeCell.getAttributes().put("SourceAlwaysCardinality", sourceAlwaysCardinality);
			edgeCell.getAttributes().put("SourceEventuallyCardinality", sourceEventuallyCardinality);
			edgeCell.getAttributes().put("TargetAlwaysCardinality", targetAlwaysCardinality);
			edgeCell.getAttributes().put("TargetEventuallyCardinality", targetEventuallyCardinality);
			System.out.println("create class relation");
			
			//create cardinality cell
			mxGeometry geoSource = new mxGeometry(souceLabelPosition, souceLabelPosition, 0.0, 0.0);
			// The label text is a marker, the always cardinality, a second marker, then the
			// eventually cardinality; for cardinalities printing as 1 and 2 it reads marker, 1,
			// marker, 2.
			mxCell sourceLabel = new mxCell("\u25a1"+sourceAlwaysCardinality+"\u25c7"+sourceEventuallyCardinality, geoSource, "Label_normal");
			geoSource.setRelative(true); 
			sourceLabel.setVertex(true);
			sourceLabel.getAttributes().put("type","LabelCell");
			sourceLabel.getAttributes().put("CardinalityPosition","SourceCardinality");
			// Added as a child of the edge, so the label follows the edge and is not returned by
			// getChildVertices on the default parent in transform; this is child index 0.
			graph.addCell(sourceLabel, edgeCell);
			

			mxGeometry geoTarget = new mxGeometry(targetLabelPosition, targetLabelPosition, 0.0, 0.0);
			mxCell targetLabel = new mxCell("\u25a1"+targetAlwaysCardinality+"\u25c7"+targetEventuallyCardinality, geoTarget, "Label_normal");
			geoTarget.setRelative(true); 
			targetLabel.setVertex(true);
			targetLabel.getAttributes().put("type","LabelCell");
			targetLabel.getAttributes().put("CardinalityPosition","TargetCardinality");
			graph.addCell(targetLabel, edgeCell);
			
			//for rt and oc connection
			mxGeometry middlePositon = new mxGeometry(connectorX, 0.0, connectorSize, connectorSize);
			// Third child of each class edge, after the two labels; the Crel RT pass reads it with
			// getChildAt(2) and uses it as an endpoint.
			mxCell middleConnecor = new mxCell(" ", middlePositon, "connector_transparent");
			middleConnecor.getAttributes().put("type", "ConnectorCell");
			middlePositon.setRelative(true);
			middleConnecor.setVertex(true);
			graph.addCell(middleConnecor, edgeCell);
			
			// Replaces the empty style given to insertEdge with the ClassEdge style.
			graph.getModel().setStyle(edgeCell, "ClassEdge");
			graph.refresh();
		}
		
		List<ActivityNode> activityNodeList = model.getAllActivities();
		for(ActivityNode activityNode: activityNodeList){
			String activityName = activityNode.getNodeName();
			String id = activityNode.getID();
			Object parent = graph.getDefaultParent();
			double xCoordinate = 0.0;
			double yCoordinate = 0.0;
			
			mxCell activityCell = (mxCell) graph.insertVertex(parent, id, activityName, xCoordinate, yCoordinate, 53, 40, 
					"roundImage;image=/org/ralvovik/mxgraph/examples/swing/images/activity.png");
			activityCell.getAttributes().put("type","ActivityCell");
			activityCell.getAttributes().put("table","table_name");
			activityCell.getAttributes().put("activity","column-name");
			
			// Also keyed by name, so an activity with the same name as a class replaces the class
			// entry, and later lookups by that name get the activity cell.
			idVSCell.put(activityName,activityCell);
			cellVSId.put(activityCell, activityName);
	
		}
		
		// AOC edges run from the activity cell to the class cell; the class side has one
		// cardinality, so its label holds the bare value with no markers.
		List<AOCEdge> aOCEdgeList = model.getAllAOCRelations();
		for(AOCEdge aOCEdge: aOCEdgeList){
			String id = aOCEdge.getID();
			ActivityNode activityNode = aOCEdge.getActivityNode();
			ClassNode classNode = aOCEdge.getClassNode();
			String sourceAlwaysCardinality = aOCEdge.getActivityAlwaysCardinality().toString();
			String sourceEventuallyCardinality = aOCEdge.getActivityEventuallyCardinality().toString();
			String targetAlwaysCardinality = aOCEdge.getClassCardinality().toString();

			mxCell activityCell = idVSCell.get(activityNode.getNodeName());
			mxCell classCell = idVSCell.get(classNode.getNodeName());
			
			Object parent = graph.getDefaultParent();
			mxCell edgeCell = (mxCell) graph.insertEdge(parent, id, "", activityCell, classCell, "");
			idVSCell.put(aOCEdge.getID(),edgeCell);
			cellVSId.put(edgeCell, aOCEdge.getID());
			
			edgeCell.getAttributes().put("type","AOCEdge");
			edgeCell.getAttributes().put("SourceAlwaysCardinality", sourceAlwaysCardinality);
			edgeCell.getAttributes().put("SourceEventuallyCardinality", sourceEventuallyCardinality);
			edgeCell.getAttributes().put("TargetAlwaysCardinality", targetAlwaysCardinality);
			System.out.println("create AOCRelation");
			

			//create cardinality cell
			System.out.println("\u25c7");
			mxGeometry geoSource = new mxGeometry(souceLabelPosition, souceLabelPosition, 0.0, 0.0);
			mxGeometry geoTarget = new mxGeometry(targetLabelPosition, targetLabelPosition, 0.0, 0.0);
			geoTarget.setRelative(true);
			geoSource.setRelative(true);
			mxCell sourceLabel = new mxCell("\u25a1"+sourceAlwaysCardinality+"\u25c7"+sourceEventuallyCardinality, geoSource, "Label_normal");
			mxCell targetLabel = new mxCell(targetAlwaysCardinality, geoTarget, "Label_normal");
			
			sourceLabel.setVertex(true);
			sourceLabel.getAttributes().put("CardinalityPosition","SourceCardinality");
			targetLabel.setVertex(true);
			targetLabel.getAttributes().put("CardinalityPosition","TargetCardinality");
			graph.addCell(sourceLabel, edgeCell);
			graph.addCell(targetLabel, edgeCell);
			
			sourceLabel.getAttributes().put("type","LabelCell");
			targetLabel.getAttributes().put("type","LabelCell");
			
			graph.getModel().setStyle(edgeCell, "AOCEdge");
			graph.getModel().getStyle(edgeCell);
			graph.refresh();
		}
		
		
		// combinedIdVSCell maps "source-target" node names to the edge cell, and
		// implicitEdgeIdList collects activity edge IDs that the Crel passes skip.
		List<ActivityEdge> activityEdgeList = model.getAllActivityRelations();
		Map<String, String> combinedIdVSCardinalityType = new HashMap<String,String>();
		Map<String, mxCell> combinedIdVSCell = new HashMap<String,mxCell>();
		List<String> implicitEdgeIdList = new ArrayList<String>();
		
		// IDs listed here mark their activity edges as transitive below.
		List<String> transitiveRelationIdList = model.getTransitiveRelationIdList();
		System.out.println("transitiveRelationIdList.size: "+transitiveRelationIdList.size());
		
		for(ActivityEdge activityEdge: activityEdgeList){
			ActivityNode sourceNode = activityEdge.getReferenceNode();
			ActivityNode targetNode = activityEdge.getTargetNode();
			String cardinalityType = activityEdge.getCardinalityType();
			String edgeId = activityEdge.getID();
			
			mxCell sourceCell = idVSCell.get(sourceNode.getNodeName());
			mxCell targetCell = idVSCell.get(targetNode.getNodeName());
			
			// For nodes named A and B this gives "A-B" and "B-A"; a second edge between the same
			// nodes in the same direction replaces the first in both maps.
			String combinedId = sourceNode.getNodeName()+"-"+targetNode.getNodeName();
			String combinedIdReverse = targetNode.getNodeName()+"-"+sourceNode.getNodeName();
			
			boolean twinActivityEdgeFlag = false;
			if(twinActivityEdgeFlag){
				mxCell edge = combinedIdVSCell.get(combinedIdReverse);
				graph.getModel().setStyle(edge, "unary_response-unary_precedence");
				edge.getAttributes().put("SecondId", edgeId);
				edge.getAttributes().put("CardinalityType", "unary_response-unary_precedence");
				implicitEdgeIdList.add(edgeId);
			}
			else{
				Object parent = graph.getDefaultParent();
				// Inserted into the default parent with the model edge ID, so idVSCell can find it
				// by that ID in the Crel passes.
				mxCell edgeCell = (mxCell) graph.insertEdge(parent, edgeId, "", sourceCell, targetCell, "");
				idVSCell.put(activityEdge.getID(),edgeCell);
				cellVSId.put(edgeCell, activityEdge.getID());
				
				edgeCell.getAttributes().put("type","ActivityEdge");
				edgeCell.getAttributes().put("CardinalityType", cardinalityType);
				
				if(transitiveRelationIdList.contains(edgeId)){
					System.out.println("add simplification type");
					edgeCell.getAttributes().put("simplificationType","transitive");
					edgeCell.getAttributes().put("transitive","yes");
				}
				
				System.out.println("activityEdge.getID() in transform model into graphx"+activityEdge.getID());
				
				// Confidence, support and lift always start at "0" for a cell built here.
				edgeCell.getAttributes().put("confidence", "0");
				edgeCell.getAttributes().put("support", "0");
				edgeCell.getAttributes().put("lift", "0");
				
				System.out.println("create activity relation");
				System.out.println("activity relation type: "+cardinalityType);
				

				//for rt and oc connection
				mxGeometry middlePositon = new mxGeometry(connectorX, 0.0, connectorSize, connectorSize);
				// The connector is the only child added to an activity edge, so the Crel passes
				// find it with getChildAt(0).
				mxCell middleConnecor = new mxCell(" ", middlePositon, "connector_transparent");
				middleConnecor.getAttributes().put("type", "ConnectorCell");
				middlePositon.setRelative(true);
				middleConnecor.setVertex(true);
				graph.addCell(middleConnecor, edgeCell);
				
				System.out.println("cardinalityType when create activity edge: "+cardinalityType);
				// The cardinality type string is also used as the style name; transform maps these
				// names back to the names the builder receives.
				graph.getModel().setStyle(edgeCell, cardinalityType);
				// Substring match: "non_response", "non_coexistence-non_coexistence" and every
				// other type containing "non" are shown with value X and marked redundant.
				if(cardinalityType.contains("non")){
					System.out.println("contains");
					edgeCell.setValue("X");
					edgeCell.getAttributes().put("simplificationType","redundant");
				}
				
				combinedIdVSCardinalityType.put(combinedId, cardinalityType);
				combinedIdVSCell.put(combinedId, edgeCell);
			}
			graph.refresh();
		}
		
		
		// Runs after all activity edges exist, because each Crel OC edge starts at the connector
		// child of its activity edge and ends at a class cell.
		List<CrelOCEdge> crelOCEdgeList = model.getAllCrelOCRelations();
		for(CrelOCEdge crelOCEdge: crelOCEdgeList ){
			String id = crelOCEdge.getID();
			ActivityEdge activityEdge = crelOCEdge.getRelatedActivityRelation();
			ClassNode classNode = crelOCEdge.getRelatedClass();
			
			if(!implicitEdgeIdList.contains(activityEdge.getID())){
				mxCell activityEdgeCell = idVSCell.get(activityEdge.getID());
				// If the activity edge was never created, the lookup returns null and getChildAt
				// throws.
				mxCell activityEdgeConnectorCell = (mxCell) activityEdgeCell.getChildAt(0);
				mxCell classNodeCell = idVSCell.get(classNode.getNodeName());
				Object parent = graph.getDefaultParent();
				mxCell edgeCell = (mxCell) graph.insertEdge(parent, id, "", activityEdgeConnectorCell, classNodeCell, "");
				edgeCell.getAttributes().put("type","CrelOCEdge");
				
				System.out.println("create connect oc relation");
				graph.getModel().setStyle(edgeCell, "CrelEdge");
			}

		}
		
		// Each Crel RT edge joins two connectors: the child of its activity edge and the child of
		// its class edge.
		List<CrelRTEdge> crelRTEdgeList = model.getAllCrelRTRelations();
		for(CrelRTEdge crelRTEdge: crelRTEdgeList ){
			String id = crelRTEdge.getID();
			ActivityEdge activityEdge = crelRTEdge.getRelatedActivityRelation();
			ClassEdge classEdge = crelRTEdge.getRelatedClassRelation();
			
			if(!implicitEdgeIdList.contains(activityEdge.getID())){
				
				mxCell activityEdgeCell = idVSCell.get(activityEdge.getID());
				mxCell activityEdgeConnectorCell = (mxCell) activityEdgeCell.getChildAt(0);
				mxCell classEdgeCell = idVSCell.get(classEdge.getID());
				// the connector of a class edge comes after its two cardinality labels
				mxCell classEdgeConnectorCell = (mxCell) classEdgeCell.getChildAt(2);
				Object parent = graph.getDefaultParent();
				mxCell edgeCell = (mxCell) graph.insertEdge(parent, id, "", activityEdgeConnectorCell, classEdgeConnectorCell, "");
				edgeCell.getAttributes().put("type","CrelRTEdge");
				
				System.out.println("create connect rt relation");
				graph.getModel().setStyle(edgeCell, "CrelEdge");
			}

		}
		
		graph.refresh();
		return graph;
	}
	
	/**
	 * Returns the live map, so changes made by the caller are seen here.
	 */
	public Map<String, mxCell> getIdVSCell(){
		return idVSCell;
	}
	
	/**
	 * Returns the live map, as getIdVSCell does.
	 */
	public Map<mxCell, String> getCellVSId(){
		return cellVSId;
	}
	
	/**
	 * Reads a drawn graph back into model through the builder: every top-level vertex becomes a
	 * node, then every top-level edge becomes an edge of the kind named by its "type" attribute.
	 * Label and connector cells are children of edges, so they are not among the vertices. Node
	 * positions and sizes come from vertex geometry, while edges get fixed layout values. The rest
	 * prints the resulting model to standard output.
	 */
	public void transform(mxGraph graph) {	

		Object[] allVertexs=graph.getChildVertices(graph.getDefaultParent());
		Object[] allEdges=graph.getChildEdges(graph.getDefaultParent());
		
		for (int i = 0; i < allVertexs.length; i++) {
			String displayName = ((mxCell)allVertexs[i]).getValue().toString();
			String id = ((mxCell)allVertexs[i]).getId();
			String type = (String)((mxCell)allVertexs[i]).getAttributes().get("type");
			double positionX = ((mxCell)allVertexs[i]).getGeometry().getX();
			double positionY = ((mxCell)allVertexs[i]).getGeometry().getY();
			double height = ((mxCell)allVertexs[i]).getGeometry().getHeight();
			double width = ((mxCell)allVertexs[i]).getGeometry().getWidth();
			System.out.println("displayName: "+displayName);
			System.out.println("id: "+id);
			System.out.println("type: "+type);
			System.out.println("positionX: "+positionX);
			System.out.println("positionY: "+positionY);
			System.out.println("height: "+height);
			System.out.println("width: "+width);
			System.out.println("------------------");
			// The vertex's type attribute, such as ClassCell or ActivityCell, is passed as the
			// node type; a null cell value would already have thrown when toString was called.
			builder.addNode(type, displayName, id, positionX, positionY, height, width);
		}

		// All vertices are passed to the builder before any edge that names them by ID. Each edge
		// needs a source and a target, or the debug prints below throw.
		for (int i = 0; i < allEdges.length; i++) {
			System.out.println("value: "+((mxCell)allEdges[i]).getValue());
			System.out.println("Id: "+((mxCell)allEdges[i]).getId());
			System.out.println("getSource().getId(): "+((mxCell)allEdges[i]).getSource().getId());
			System.out.println("getTarget().getId(): "+((mxCell)allEdges[i]).getTarget().getId());
			
			mxCell currentCell = (mxCell)allEdges[i];
			// A missing type attribute makes edgeType null and the equals call throws.
			String edgeType = (String) currentCell.getAttributes().get("type");
			String id = currentCell.getId();
			if(edgeType.equals("ClassEdge")){
				String relationshipType = (String)currentCell.getAttributes().get("RelationshipType");
				String sourceNodeId = currentCell.getSource().getId();
				String targetNodeId = currentCell.getTarget().getId();
				String sourceAlwaysCardinality = (String)currentCell.getAttributes().get("SourceAlwaysCardinality");
				String sourceEventuallyCardinality = (String)currentCell.getAttributes().get("SourceEventuallyCardinality");
				String targetAlwaysCardinality = (String)currentCell.getAttributes().get("TargetAlwaysCardinality");
				String targetEventuallyCardinality = (String)currentCell.getAttributes().get("TargetEventuallyCardinality");
				
				// Source and target IDs are the IDs of the connected vertex cells; the layout
				// values are fixed at 0, 0, 55, 55.
				builder.addClassEdge(id, relationshipType, 
							sourceNodeId, sourceAlwaysCardinality, sourceEventuallyCardinality,
							targetNodeId, targetAlwaysCardinality, targetEventuallyCardinality, 0, 0, 55, 55);
			}
			else if(edgeType.equals("ActivityEdge")){
				String cardinalityType = (String)currentCell.getAttributes().get("CardinalityType");
				String sourceNodeId = currentCell.getSource().getId();
				String targetNodeId = currentCell.getTarget().getId();
				String oldCardinalityType;
				// Maps the style-name cardinality type to the name passed to the builder, e.g.
				// "response-precedence" becomes "ActivityEdgeResponse_ActivityEdgePrecedence". A
				// null type makes the switch throw, and any name not listed falls back to
				// ActivityEdgeResponse.
				switch(cardinalityType) {
			    case "response":
			    	oldCardinalityType = "ActivityEdgeResponse";
			        break;
			    case "co_existence":
			    	oldCardinalityType = "ActivityEdgeCoExistence";
			        break;
			    case "precedence":
			    	oldCardinalityType = "ActivityEdgePrecedence";
			        break;
			    case "response-precedence":
			    	oldCardinalityType = "ActivityEdgeResponse_ActivityEdgePrecedence";
			        break;
			    case "co_existence-co_existence":
			    	oldCardinalityType = "ActivityEdgeCoExistence_ActivityEdgeCoExistence";
			    	break;
			    case "unary_response":
			    	oldCardinalityType = "ActivityEdgeUnaryResponse";
			    	break;
			    case "unary_precedence":
			    	oldCardinalityType = "ActivityEdgeUnaryPrecedence";
			    	break;
			    case "unary_response-unary_precedence":
			    	oldCardinalityType = "ActivityEdgeUnaryResponse_ActivityEdgeUnaryPrecedence";
			    	break;
			    case "non_coexistence":
			    	oldCardinalityType = "ActivityEdgeNonCoExistence";
			    	break;
			    case "non_coexistence-non_coexistence":
			    	oldCardinalityType = "ActivityEdgeNonCoExistence_ActivityEdgeNonCoExistence";
			    	break;
			    case "non_response":
			    	oldCardinalityType = "ActivityEdgeNonResponse";
			    	break;
			    case "non_precedence":
			    	oldCardinalityType = "ActivityEdgeNonPrecedence";
			    	break;
			    case "non_response-non_precedence":
			    	oldCardinalityType = "ActivityEdgeNonResponse_ActivityEdgeNonPrecedence";
			    	break;
			    default:
			    	oldCardinalityType = "ActivityEdgeResponse";
			    	break;
				}
				
				builder.addActivityEdge(id, sourceNodeId, targetNodeId, oldCardinalityType, 0, 0);
			}
			else if(edgeType.equals("AOCEdge")){
				String sourceAlwaysCardinality = (String)currentCell.getAttributes().get("SourceAlwaysCardinality");
				String sourceEventuallyCardinality = (String)currentCell.getAttributes().get("SourceEventuallyCardinality");
				String targetAlwaysCardinality = (String)currentCell.getAttributes().get("TargetAlwaysCardinality");
				
				String sourceId;
				String targetId;
				// An AOC edge may be drawn from either end.
				mxCell startCell = (mxCell) currentCell.getSource();
				
				// When the source is not an ActivityCell the ends are swapped, so the non-activity
				// end is passed as the target. A source with no type attribute makes this equals
				// call throw.
				if(((String)startCell.getAttributes().get("type")).equals("ActivityCell")){
					sourceId = currentCell.getSource().getId();
					targetId = currentCell.getTarget().getId();
				}
				else{
					targetId = currentCell.getSource().getId();
					sourceId = currentCell.getTarget().getId();
				}
				builder.addAOCEdge(id, sourceId, sourceAlwaysCardinality, sourceEventuallyCardinality, targetId, targetAlwaysCardinality, 0, 0);
			}
			else if(edgeType.equals("CrelOCEdge")){
				// Crel OC endpoints are a connector on an activity edge and a class cell, in
				// either order. A connector's parent is its edge, while a class cell's parent is
				// the default parent, which may have no type attribute; the containsKey check
				// covers that case.
				mxCell startCell = (mxCell) currentCell.getSource().getParent();
				mxCell endCell = (mxCell) currentCell.getTarget().getParent();
				String sourceId;
				String targetId;

				// Example: when the edge is drawn from the connector to the class, startCell is
				// the activity edge, so sourceId is that edge's ID and targetId the class cell's
				// ID. When it is drawn the other way, the class cell is the source and endCell
				// gives the edge ID.
				if(startCell.getAttributes().containsKey("type") && ((String)startCell.getAttributes().get("type")).equals("ActivityEdge")){
					sourceId = startCell.getId();
					targetId = currentCell.getTarget().getId();
				}
				else{
					targetId = currentCell.getSource().getId();
					sourceId = endCell.getId();
				}
				
				System.out.println("id: "+id);
				System.out.println("sourceId: "+sourceId);
				System.out.println("targetId: "+targetId);
				builder.addCrelOCEdge(id, sourceId, targetId, 0, 0);
			}
			else if(edgeType.equals("CrelRTEdge")){
				// Both ends of a Crel RT edge are connectors, so both parents are edge cells. The
				// activity edge ID becomes sourceId and the class edge ID targetId, whichever end
				// the edge was drawn from.
				mxCell startCell = (mxCell) currentCell.getSource().getParent();
				mxCell endCell = (mxCell) currentCell.getTarget().getParent();
				
				System.out.println("start type: "+((String)startCell.getAttributes().get("type")));
				System.out.println("end type: "+((String)endCell.getAttributes().get("type")));
				
				String sourceId;
				String targetId;
				if(((String)startCell.getAttributes().get("type")).equals("ActivityEdge")){
					System.out.println("ACTIVITYRELATION");
					sourceId = startCell.getId();
					targetId = endCell.getId();
				}
				else{
					System.out.println("not ACTIVITYRELATION");
					targetId = startCell.getId();
					sourceId = endCell.getId();
				}
				System.out.println("id: "+id);
				System.out.println("sourceId: "+sourceId);
				System.out.println("targetId: "+targetId);
				builder.addCrelRTEdge(id, sourceId, targetId, 0, 0);
			}
		}
		
		
		// Debug listing of everything the model now holds, including elements added before this
		// call by parse or an earlier transform.
		System.out.println("\n activity node size: "+model.getAllActivities().size());
		for (ActivityNode activityNode: model.getAllActivities()) {
			System.out.println("\n activity id: "+activityNode.getID());
			System.out.println("\n activity name: "+activityNode.getNodeName());
		}
		System.out.println("\n class node size: "+model.getAllClasses().size());
		for (ClassNode classNode: model.getAllClasses()) {
			System.out.println("\n class id: "+classNode.getID());
			System.out.println("\n class name: "+classNode.getNodeName());
		}
		System.out.println("\n activity relation size: "+model.getAllActivityRelations().size());
		for (ActivityEdge activityEdge: model.getAllActivityRelations()) {
			System.out.println("\n activityEdge id: "+activityEdge.getID());
			System.out.println("\n activityEdge type: "+activityEdge.getCardinalityType());
		}
		System.out.println("\n class relation size: "+model.getAllClassRelations().size());
		for (ClassEdge edge: model.getAllClassRelations()) {
			System.out.println("\n edge id: "+edge.getID());
			System.out.println("\n edge name: "+edge.getEdgeName());
			System.out.println("\n source always name: "+edge.getSourceAlwaysCardinality().toString());
			System.out.println("\n source eventually name: "+edge.getSourceEventuallyCardinality().toString());
			System.out.println("\n target always name: "+edge.getTargetAlwaysCardinality().toString());
			System.out.println("\n target eventually name: "+edge.getTargetEventuallyCardinality().toString());
		}
		
		
		
		System.out.println("\n aoc relation size: "+model.getAllAOCRelations().size());
		for (AOCEdge edge: model.getAllAOCRelations()) {
			System.out.println("\n edge id: "+edge.getID());
			System.out.println("\n Activity always name: "+edge.getActivityAlwaysCardinality());
			System.out.println("\n Activity eventually name: "+edge.getActivityEventuallyCardinality().toString());
			System.out.println("\n class name: "+edge.getClassCardinality());
		}
		
		System.out.println("\n crel rt relation size: "+model.getAllCrelRTRelations().size());
		for (CrelRTEdge edge: model.getAllCrelRTRelations()) {
			System.out.println("\n activityEdge id: "+edge.getID());
			System.out.println("\n activityEdge id: "+edge.getRelatedActivityRelation().getID());
			System.out.println("\n classEdge id: "+edge.getRelatedClassRelation().getID());
		}
		
		System.out.println("\n crel oc relation size: "+model.getAllCrelOCRelations().size());
		for (CrelOCEdge edge: model.getAllCrelOCRelations()) {
			System.out.println("\n activityEdge id: "+edge.getID());
			System.out.println("\n activityEdge id: "+edge.getRelatedActivityRelation().getID());
			System.out.println("\n class id: "+edge.getRelatedClass().getID());
		}
	}
	
	/**
	 * The same model that parse and transform write into, not one built by
	 * transformModelToJGraphX.
	 */
	public OCBCModel getModel(){
		return model;
	}
	

}
