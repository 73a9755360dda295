/*
 * Holds one OCBC model: class nodes, activity nodes and five kinds of relations, each kept in its
 * own list, together with a JGraph view whose cells (MyOriginalCell) are tied to model elements by
 * a shared ID string. Lookups scan these lists in order and return the first match, or null when
 * nothing matches. clone builds an independent JGraph: it copies node cells first, then edge cells
 * rewired to the copied nodes, then clones every element and relinks each element and cell by ID.
 * The transformCardinality methods tally (before, after) occurrence-count pairs into buckets and
 * turn the tallies into DECLARE-style constraint names, name lists, confidences or raw counts.
 * removeModelActivityEdge removes an activity relation together with its crel relations from the
 * lists, the layout cache and graphCells.
 */
package org.ralvovik.ocbc.models.impl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.discovery.impl.OCBCModelDiscovery;
import org.ralvovik.ocbc.discovery.result.ModelDiscoveryResult;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.io.ImportFromFile;
import org.ralvovik.ocbc.models.visualization.ModelCellViewFactory;
import org.ralvovik.ocbc.models.visualization.cell.LabelCell;
import org.ralvovik.ocbc.models.visualization.cell.MEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;
import org.w3c.dom.Document;

/**
 * 
 * 
 * Implements an OCBCModelInterface, aiming to create and manage OCBC Models.
 *
 */

public class OCBCModelImpl implements OCBCModel, Serializable {

	private static final long serialVersionUID = -6670328084777702641L;

	// The basic information of the OCBC Model.
	private String name;

	private String version;  // Record the version of the model

	private String source;  // Record the source model of the model

	private String environment; // Record the source environment

	private XOCLog sourceLog; // The log used to generate this OCBC Model
	
	// The graph structure in the GUI.
	private JGraph graph;

	/**
	 * No constructor sets graphX, so getGraphX returns null until setGraphX is called. It is not
	 * serializable, so it is left out of the serialized model (as is the model file).
	 */
	private transient mxGraph graphX;

	// model file
	private transient Document modelFile;

	// Records the mapping between ActivityNode/ClassNode/ActivityEdge etc. in
	// this model.
	private List<MyOriginalCell> graphCells;
	/**
	 * The constructor stores the caller's list objects, so changes made through the caller's
	 * reference show up here; every lookup walks these lists in insertion order.
	 */
	private List<ClassNode> allClasses;
	private List<ActivityNode> allActivities;
	private List<ClassEdge> allClassRelations;
	private List<ActivityEdge> allActivityRelations;
	private List<AOCEdge> allAOCRelations;
	private List<CrelOCEdge> allCrelOCRelations;
	private List<CrelRTEdge> allCrelRTRelations;

	// temprarily record the discovered sequential activity pairs
	private List<Pair<String, String>> sequentialActivityPairList = new ArrayList<Pair<String, String>>();
	
	// Records the discovery result
	private ModelDiscoveryResult modelDiscoveryResult = new ModelDiscoveryResult();

	// Records the OCBC model discovery method
	private OCBCModelDiscovery modelDiscovery;
	
	// over-all transitive relation id list of the model
	private List<String> transitiveRelationIdList = new ArrayList<String>();

	// Map: the name of a class relation and its corresponding class relation
	private Map<String, ClassEdge> typeVSClassRelationMap = new HashMap<String, ClassEdge>(); 

	/**
	 * Constructor
	 * 
	 * @param name
	 *            The name of the OCBC model.
	 * @param graph
	 *            The graph of the OCBC model in GUI.
	 * @param graphCells
	 *            The graph cells in GUI.
	 * @param allClasses
	 *            The class nodes.
	 * @param allActivities
	 *            The activity nodes.
	 * @param allClassRelations
	 *            The class relations.
	 * @param allActivityRelations
	 *            The activity relations.
	 * @param allAOCRelations
	 *            The activity-class relations.
	 * @param allCrelOCRelations
	 *            The crel relations between activity relations and classes.
	 * @param allCrelRTRelations
	 *            The crel relations between activity relations and class relations.
	 */
	public OCBCModelImpl(String name, JGraph graph,
			List<MyOriginalCell> graphCells, 
			List<ClassNode> allClasses, List<ActivityNode> allActivities,
			List<ClassEdge> allClassRelations, List<ActivityEdge> allActivityRelations,
			List<AOCEdge> allAOCRelations,
			List<CrelOCEdge> allCrelOCRelations, List<CrelRTEdge> allCrelRTRelations
			) {

		super();
		// Connect a name to the new OCBC Model.
		this.name = name;

		// Add the graph and cells to the new model.
		this.graph = graph;
		// The list is kept as given, so this model and the caller share it.
		this.graphCells = graphCells;

		// Generate the element lists in the model class.
		this.allClasses = allClasses;
		// If any of these lists is null, the for-each lookups and the add/delete methods on it
		// throw NullPointerException.
		this.allActivities = allActivities;
		this.allClassRelations = allClassRelations;
		this.allActivityRelations = allActivityRelations;
		this.allAOCRelations = allAOCRelations;
		this.allCrelOCRelations = allCrelOCRelations;
		this.allCrelRTRelations = allCrelRTRelations;

	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            The name of the OCBC model.
	 * @param graph
	 *            The graph of the OCBC model in GUI.
	 */
	public OCBCModelImpl(String name, JGraph graph) {

		// Fresh empty lists let addClass, addActivity and the lookups work at once on a new model.
		this(name, graph, new ArrayList<MyOriginalCell>(),
				new ArrayList<ClassNode>(), 
				new ArrayList<ActivityNode>(),
				new ArrayList<ClassEdge>(),
				new ArrayList<ActivityEdge>(),
				new ArrayList<AOCEdge>(),
				new ArrayList<CrelOCEdge>(), new ArrayList<CrelRTEdge>()
				);

	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            The name of the OCBC Model
	 */
	public OCBCModelImpl(String name) {

		// The model starts on an empty JGraph built by initializeGraph.
		this(name, OCBCModelImpl.initializeGraph());

	}


	/*
	 * Initialize the graph.
	 * 
	 * Create a default JGraph object whose GraphModel is a DefaultModel.
	 */
	public static JGraph initializeGraph() {
		// A DefaultGraphModel paired with a GraphLayoutCache that uses ModelCellViewFactory, so
		// cells inserted through the cache get views from that factory; clone builds its graph the
		// same way.
		GraphModel graphModel = new DefaultGraphModel();
		GraphLayoutCache view=new GraphLayoutCache(graphModel, new ModelCellViewFactory());
		JGraph graph = new JGraph(graphModel,view);
		return graph;
	}
	
	/**
	 * Builds an empty mxGraph that a caller can hand to setGraphX.
	 */
	public static mxGraph initializeGraphX() {
		mxGraph graphX = new mxGraph();
		return graphX;
	}

	public OCBCModelImpl() {
		// The no-argument form uses the fixed name "new OCBC model" and a fresh empty graph.
		this("new OCBC model", initializeGraph());
	}

	// get and set functions 

	public String getModelEnvironment() {
		return environment;
	}

	public void setModelEnvironment(String environment) {
		this.environment = environment;
	}

	public String getModelSource() {
		return source;	
	}

	public void setModelSource(String  source) {
		this.source= source;
	}

	public XOCLog getModelSourceLog() {
		return sourceLog;	
	}

	public void setModelSourceLog(XOCLog sourceLog) {
		this.sourceLog= sourceLog;
	}
	
	public ModelDiscoveryResult getModelDiscoveryResult() {
		// Initialised at field declaration to a new empty result, so it is non-null unless set to
		// null; clone shares the same object with the copy.
		return modelDiscoveryResult;	
	}

	public void setModelDiscoveryResult(ModelDiscoveryResult modelDiscoveryResult) {
		this.modelDiscoveryResult = modelDiscoveryResult;
	}

	public OCBCModelDiscovery getModelDiscovery() {
		return modelDiscovery;	
	}

	public void setModelDiscovery(OCBCModelDiscovery modelDiscovery) {
		this.modelDiscovery = modelDiscovery;
	}

	@Override
	public List<String> getTransitiveRelationIdList() {
		// Returns the live list, which a clone also shares because Object.clone copies the
		// reference and clone never replaces it.
		return transitiveRelationIdList;
	}

	@Override
	public void setTransitiveRelationIdList(List<String> transitiveRelationIdList) {
		this.transitiveRelationIdList = transitiveRelationIdList;
	}

	public String getModelVersion() {
		return version;	
	}

	public void setModelVersion(String version) {
		this.version = version;
	}

	public Document getModelFile() {
		// The field is transient, so this is null after deserialization until set again; a clone
		// shares the same Document.
		return modelFile;
	}

	public void setModelFile(Document modelFile) {
		this.modelFile = modelFile;
	}

	public String getModelName() {
		return name;
	}

	public void setModelName(String name) {
		this.name = name;
	}

	public JGraph getGraph() {
		// A clone gets its own JGraph built in clone, not this one.
		return graph;
	}

	public void setGraph(JGraph graph) {
		this.graph = graph;
	}

	public mxGraph getGraphX() {
		// On a clone this is never null, because clone always assigns a new mxGraph even when the
		// source model has none.
		return graphX;
	}

	public void setGraphX(mxGraph graphX) {
		this.graphX = graphX;
	}

	@Override
	public List<MyOriginalCell> getGraphCells() {
		// Returns the live list; removeModelActivityEdge removes cells from it through this
		// getter.
		return graphCells;
	}

	@Override
	public void setGraphCells(List<MyOriginalCell> graphCells) {
		 this.graphCells = graphCells;
	}


	@Override
	public List<ClassNode> getAllClasses() {
		return allClasses;
	}
	
	public List<String> getAllClassNames() {
		
		// Names come out in allClasses order; duplicates and nulls are kept as they are.
		List<String> nameList = new ArrayList<String>();
		
		for (ClassNode classNode : allClasses) {
			String className = classNode.getNodeName();
			nameList.add(className);
		}
		return nameList;
	}

	@Override
	public ClassNode getClassByName(String uniqueClassName) {
		
		// Returns the first class whose node name equals the argument, or null; a null argument
		// never matches because equals is called on the node's name.
		ClassNode classNode = null;
		
		for (ClassNode existentNode : this.allClasses) {
			if (existentNode.getNodeName().equals(uniqueClassName)) {
				classNode = existentNode;			
				break;
			}
		}
		return classNode;
	}
	
	@Override
	public ClassNode getClassById(String id) {
		// First class node whose ID equals id, or null when none does.
		ClassNode classNode = null;
		
		for (ClassNode existentNode : this.allClasses) {
			if (existentNode.getID().equals(id)) {
				classNode = existentNode;			
				break;
			}
		}
		return classNode;
	}

	@Override
	public AOCEdge getAOCRelationByActivityIdAndClassId(
			String activityId, String classId) {
		
		// Both IDs must match the same AOC relation; activityId and classId are the equals
		// receivers, so a null argument throws NullPointerException once the list is non-empty.
		AOCEdge aOCRelation = null;
		for (AOCEdge existAOCRelation : allAOCRelations)
		{
			String activityNodeId = existAOCRelation.getActivityNode().getID();
			String classNodeId = existAOCRelation.getClassNode().getID();
			
			if (activityId.equals(activityNodeId) && classId.equals(classNodeId))
			{
				aOCRelation = existAOCRelation;
				break;
			}
		}
		return aOCRelation;
	}

	@Override
	public List<ActivityNode> getAllActivities() {
		return allActivities;
	}

	@Override
	public ActivityNode getActivityById(String id) {
		
		// First activity node with the given ID, or null.
		ActivityNode node = null;
		
		for (ActivityNode existentNode : this.allActivities) {
			if (existentNode.getID().equals(id)) {
				node = existentNode;			
				break;
			}
		}
		return node;
	}
	
	public List<String> getAllActivityNames() {
		
		// Same walk as getAllClassNames, over activities.
		List<String> nameList = new ArrayList<String>();
		
		for (ActivityNode activityNode : allActivities) {
			String activityName = activityNode.getNodeName();
			nameList.add(activityName);
		}
		return nameList;
	}

	@Override
	public List<ClassEdge> getAllClassRelations() {

		return allClassRelations;
	}

	@Override
	public ClassEdge getClassRelationById(String id) {

		// First class relation with the given ID, or null.
		ClassEdge edge = null;

		for (ClassEdge existentEdge : this.allClassRelations) {
			if (existentEdge.getID().equals(id)) {
				edge = existentEdge;
				break;
			}
		}
		return edge;
	}
	
	@Override
	public List<ActivityEdge> getAllActivityRelations() {
		return allActivityRelations;
	}
	
	@Override
	public ActivityEdge getActivityRelationById(String id) {
		// First activity relation with the given ID, or null.
		ActivityEdge activityEdge = null;
		
		for (ActivityEdge existentActivityEdge : this.allActivityRelations) {
			if (existentActivityEdge.getID().equals(id)) {
				activityEdge = existentActivityEdge;
				break;
			}
		}
		return activityEdge;
	}

	@Override
	public List<AOCEdge> getAllAOCRelations() {
		return allAOCRelations;
	}

	@Override
	public List<CrelOCEdge> getAllCrelOCRelations() {
		return allCrelOCRelations;
	}

	@Override
	public List<CrelRTEdge> getAllCrelRTRelations() {
		return allCrelRTRelations;
	}

	public List<Pair<String, String>> getSequentialActivityPairList() {
		// The list addSequentialActivityPair fills; returned live, and shared with any clone.
		return sequentialActivityPairList;
	}

	// allModelElementTypes

	public void setAllClasses(List<ClassNode> allClasses) {
		// The setters swap the whole list reference; clone uses them to install its copied lists.
		this.allClasses = allClasses;
	}
	
	public void setAllActivities(List<ActivityNode> allActivities) {
		this.allActivities = allActivities;
	}

	public void setAllClassRelations(List<ClassEdge> allClassRelations) {
		this.allClassRelations = allClassRelations;
	}

	public void setAllActivityRelations(List<ActivityEdge> allActivityRelations) {
		this.allActivityRelations = allActivityRelations;
	}

	public void setAllAOCRelations(List<AOCEdge> allAOCRelations) {
		this.allAOCRelations = allAOCRelations;
	}

	public void setAllCrelOCRelations(List<CrelOCEdge> allCrelOCRelations) {
		this.allCrelOCRelations = allCrelOCRelations;
	}

	public void setAllCrelRTRelations(List<CrelRTEdge> allCrelRTRelations) {
		this.allCrelRTRelations = allCrelRTRelations;
	}

	// allModelElementTypes

	public void addClass(ClassNode classNode) {
		// Only the element list changes: no duplicate check is made and no graph cell is created
		// or inserted.
		this.allClasses.add(classNode);
	}
	
	public void addActivity(ActivityNode activityNode) {
		this.allActivities.add(activityNode);
	}

	public void deleteClass(ClassNode classNode) {
		// List.remove drops the first element equal to the argument; relations that mention the
		// class and its graph cell are left as they are.
		this.allClasses.remove(classNode);
	}

	public void deleteActivity(ActivityNode activityNode) {
		this.allActivities.remove(activityNode);
	}
	
	public List<MEdgeCell> getRelatedEdgeCellsForOneCell(MyOriginalCell cell) {
		
		// Matches by ID string, not object identity, so any edge cell whose source or target node
		// carries the same ID as cell is returned, in graphCells order.
		List<MEdgeCell> relatedEdgeCells = new ArrayList<MEdgeCell>();
		for (MyOriginalCell graphCell : graphCells) {
			if ( graphCell instanceof MEdgeCell) {
				MEdgeCell edgeCell = (MEdgeCell) graphCell;
				if (edgeCell.getSourceNode().getID().equals(cell.getID())
					|| edgeCell.getTargetNode().getID().equals(cell.getID())) {
					relatedEdgeCells.add(edgeCell);
				}
			}
		}
		return relatedEdgeCells;
	}

	/**
	 * Returns a copy of this OCBCModel
	 * 
	 * @return the copy of this OCBCModel
	 */
	@SuppressWarnings("unchecked")
	public Object clone() {

		// Copy the OCBC model itself.
		OCBCModelImpl clone = null;
		try {
			// Object.clone copies every field shallowly; fields not replaced below
			// (sequentialActivityPairList, modelDiscoveryResult, modelDiscovery,
			// transitiveRelationIdList, typeVSClassRelationMap, sourceLog, modelFile and the
			// string fields) stay shared with this model.
			clone = (OCBCModelImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// Copy all model element types
		List<ClassNode> relatedClassNodesClone = new ArrayList<ClassNode>();
		List<ActivityNode> relatedActivityNodesClone = new ArrayList<ActivityNode>();
		List<ClassEdge> relatedClassEdgesClone = new ArrayList<ClassEdge>();
		List<ActivityEdge> relatedActivityEdgeClone = new ArrayList<ActivityEdge>();
		List<AOCEdge> relatedAOCEdgesClone = new ArrayList<AOCEdge>();
		List<CrelOCEdge> relatedCrelOCEdgesClone = new ArrayList<CrelOCEdge>();
		List<CrelRTEdge> relatedCrelRTEdgesClone = new ArrayList<CrelRTEdge>();

		// Copy any relations 
		//set the relations between MyOriginalCell and model elements
		List<MyOriginalCell> graphCellsClone = new ArrayList<MyOriginalCell>();

		// The copy always gets a new mxGraph; when this model has one, the children of its default
		// parent are cloned and added, otherwise the copy's mxGraph stays empty.
		mxGraph graphXClone = new mxGraph();
    	if (graphX!=null && graphX.getChildCells(graphX.getDefaultParent())!=null){
    	      graphXClone.addCells(graphX.cloneCells(graphX.getChildCells(graphX.getDefaultParent())));
    	}
    	clone.graphX = graphXClone; 

		// clone graph
		GraphModel graphModel = new DefaultGraphModel();
		GraphLayoutCache view=new GraphLayoutCache(graphModel, new ModelCellViewFactory());
		JGraph graphClone = new JGraph(graphModel,view);

		// Node cells are copied in a first pass so the edge pass can find every copied node by ID;
		// each copy gets a new DefaultPort and is inserted into the new layout cache. Cells that
		// are neither MNodeCell nor MEdgeCell are not copied.
		for (MyOriginalCell cell : graphCells) {
			if (cell instanceof MNodeCell) {
				MNodeCell cellClone = (MNodeCell) cell.clone();
				DefaultPort port = new DefaultPort();
				cellClone.add(port);
				graphClone.getGraphLayoutCache().insert(cellClone);
				
				//update graphCellsClone
				graphCellsClone.add(cellClone);
			}
		}
		
		// Second pass: each edge copy is rewired to the copied node whose ID equals the original's
		// source or target node ID, using that node copy's first child, which is the port added in
		// the first pass when the copy has no other children.
		for (MyOriginalCell cell : graphCells) {
			if (cell instanceof MEdgeCell) {
				MEdgeCell cellClone = (MEdgeCell) cell.clone();
				
				//update sourceNode
				String sourceNodeID = ((MEdgeCell) cell).getSourceNode().getID().toString();
				// No break, so if several copied nodes share the ID, the last one found becomes
				// the source; for an edge whose source node ID is "c1", the copy's source becomes
				// child 0 of the copied node "c1".
				for (MyOriginalCell myOriginalCell : graphCellsClone) {
					if (myOriginalCell instanceof MNodeCell) {
						if (myOriginalCell.getID().toString().equals(sourceNodeID)) {
							cellClone.setSource(myOriginalCell.getChildAt(0));
						}
					}
				}
				
				//update targetNode
				String targetNodeID = ((MEdgeCell) cell).getTargetNode().getID().toString();
				for (MyOriginalCell myOriginalCell : graphCellsClone) {
					if (myOriginalCell instanceof MNodeCell) {
						if (myOriginalCell.getID().toString().equals(targetNodeID)) {
							cellClone.setTarget(myOriginalCell.getChildAt(0));
						}
					}
				}
				graphClone.getGraphLayoutCache().insert(cellClone);
				
				//update graphCellsClone
				graphCellsClone.add(cellClone);
			}
		}
		
		//clone related classes/activities
		for (ClassNode classNode : this.allClasses) {
			// Each element is cloned and then linked both ways to the first copied cell with the
			// same ID string; only the link to the copied cell is set here, nothing else on the
			// element copy is changed.
			ClassNode classNodeClone = (ClassNode) classNode.clone();
			
			String classNodeId = classNode.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(classNodeId)) {
					classNodeClone.setCorrespondingCell(cell);
					cell.setCorrespondingElement(classNodeClone);
					break;
				}
			}	
			relatedClassNodesClone.add(classNodeClone);
		}

		for (ActivityNode activityNode : this.allActivities) {
			ActivityNode activityNodeClone = (ActivityNode) activityNode.clone();
			
			String activityNodeId = activityNode.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(activityNodeId)) {
					activityNodeClone.setCorrespondingCell(cell);
					cell.setCorrespondingElement(activityNodeClone);
					break;
				}
			}
			relatedActivityNodesClone.add(activityNodeClone);
		}
		
		for (ClassEdge classEdge : this.allClassRelations) {
			// No break here: every copied cell with the relation's ID points back to the relation
			// copy, but only a LabelCell becomes the relation copy's own corresponding cell, since
			// an edge and its label can carry the same ID.
			ClassEdge classEdgeClone = (ClassEdge) classEdge.clone();
			
			String classEdgeId = classEdge.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(classEdgeId)) {
					cell.setCorrespondingElement(classEdgeClone);
					if (cell instanceof LabelCell) {
						classEdgeClone.setCorrespondingCell(cell);
					}
				}
			}
			relatedClassEdgesClone.add(classEdgeClone);
		}

		for (ActivityEdge activityEdge : this.allActivityRelations) {
			// Same scheme as class relations, except that a TransparentCell is the one taken as
			// the relation copy's corresponding cell.
			ActivityEdge activityEdgeClone = (ActivityEdge) activityEdge.clone();
			
			String activityEdgeId = activityEdge.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(activityEdgeId)) {
					cell.setCorrespondingElement(activityEdgeClone);
					if (cell instanceof TransparentCell) {
						activityEdgeClone.setCorrespondingCell(cell);
					}
				}
			}
			relatedActivityEdgeClone.add(activityEdgeClone);
		}

		for (AOCEdge aOCEdge : this.allAOCRelations) {
			// AOC relations follow the activity-relation scheme: all same-ID cells point back, a
			// TransparentCell is kept on the copy.
			AOCEdge aOCEdgeClone = (AOCEdge) aOCEdge.clone();
			
			String aOCEdgeId = aOCEdge.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(aOCEdgeId)) {
					cell.setCorrespondingElement(aOCEdgeClone);
					if (cell instanceof TransparentCell) {
						aOCEdgeClone.setCorrespondingCell(cell);
					}
				}
			}	
			relatedAOCEdgesClone.add(aOCEdgeClone);
		}

		for (CrelOCEdge crelOCEdge : this.allCrelOCRelations) {
			// Same scheme for crel relations to classes.
			CrelOCEdge crelOCEdgeClone = (CrelOCEdge) crelOCEdge.clone();
			
			String crelOCEdgeId = crelOCEdge.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(crelOCEdgeId)) {
					cell.setCorrespondingElement(crelOCEdgeClone);
					if (cell instanceof TransparentCell) {
						crelOCEdgeClone.setCorrespondingCell(cell);
					}
				}
			}
			relatedCrelOCEdgesClone.add(crelOCEdgeClone);
		}
		for (CrelRTEdge crelRTEdge : this.allCrelRTRelations) {
			// Same scheme for crel relations to class relations.
			CrelRTEdge crelRTEdgeClone = (CrelRTEdge) crelRTEdge.clone();
			
			String crelRTEdgeId = crelRTEdge.getID().toString();
			for (MyOriginalCell cell : graphCellsClone) {
				if (cell.getID().toString().equals(crelRTEdgeId)) {
					cell.setCorrespondingElement(crelRTEdgeClone);
					if (cell instanceof TransparentCell) {
						crelRTEdgeClone.setCorrespondingCell(cell);
					}
				}
			}
			relatedCrelRTEdgesClone.add(crelRTEdgeClone);
		}

		// name was already copied by Object.clone; the graph field is the one that must be
		// replaced here.
		clone.name = this.name;
		clone.graph = graphClone;

		// update all related model element types
		clone.setAllClasses(relatedClassNodesClone);
		clone.setAllActivities(relatedActivityNodesClone);
		clone.setAllClassRelations(relatedClassEdgesClone);
		clone.setAllActivityRelations(relatedActivityEdgeClone);
		clone.setAllAOCRelations(relatedAOCEdgesClone);
		clone.setAllCrelOCRelations(relatedCrelOCEdgesClone);
		clone.setAllCrelRTRelations(relatedCrelRTEdgesClone);

		//update the graph cells of the clone
		clone.setGraphCells(graphCellsClone);

		return clone;

	}

	public String transformCardinalityPairListToActicityType(
			List<Pair<Integer, Integer>> acticvityCardinalityPairList) {
		
		// the type of activity constraint in DECLARE 
		String activityType = null;
		// Each pair is (count before, count after); a negative count falls into no bucket below,
		// and a null entry throws NullPointerException on unboxing.
		int acticvityCardinalityBefore = 0;
		int acticvityCardinalityAfter = 0;
		
		// to clearify if the cardinality is more than one in a trace before the activity
		int moreThanOneNumBefore = 0;
		int equalToOneNumBefore = 0;
		int equalToZeroNumBefore = 0;
		
		// to clearify if the cardinality is more than one in a trace after the activity
		int moreThanOneNumAfter = 0;
		int equalToOneNumAfter = 0;
		int equalToZeroNumAfter = 0;
		
		// clearify if the cardinality before plus after is no less than one
		int NoLessThanOneNumBeforePlusAfter = 0;
		int equalToZeroNumBeforePlusAfter = 0;

		// statistic each type of cardinality pairs
		for (Pair<Integer, Integer> acticvityCardinalityPair : acticvityCardinalityPairList) 
		{
			// Before and after are sorted into the zero, one and more-than-one buckets
			// independently, and the sum decides between all-zero and at-least-one.
			acticvityCardinalityBefore = acticvityCardinalityPair.getFirst();
			acticvityCardinalityAfter = acticvityCardinalityPair.getSecond();
			
			if (acticvityCardinalityBefore == 0 ) {
				equalToZeroNumBefore += 1;
			}else if (acticvityCardinalityBefore == 1  ) {
				equalToOneNumBefore += 1;
			}else if (acticvityCardinalityBefore > 1 ) {
				moreThanOneNumBefore += 1;
			}
			
			if (acticvityCardinalityAfter == 0 ) {
				equalToZeroNumAfter += 1;
			}else if (acticvityCardinalityAfter == 1  ) {
				equalToOneNumAfter += 1;
			}else if (acticvityCardinalityAfter > 1 ) {
				moreThanOneNumAfter += 1;
			}
			
			if ((acticvityCardinalityBefore == 0) && (acticvityCardinalityAfter == 0))
			{
				equalToZeroNumBeforePlusAfter += 1;
			}
			else if ((acticvityCardinalityBefore + acticvityCardinalityAfter) >= 1)
			{
				NoLessThanOneNumBeforePlusAfter += 1;
			}
			
		}
		
		// Every test below compares a tally with the list size, and each later test that passes
		// overwrites the earlier name, so the last passing test wins. For [(1,1),(1,2)]
		// co_existence, precedence, unary_precedence and response pass, and "response" is
		// returned; for [(0,0),(1,1)] none passes and null is returned.
		if (NoLessThanOneNumBeforePlusAfter == acticvityCardinalityPairList.size()) {
			activityType = "co_existence";
		}
		if (equalToZeroNumBefore == acticvityCardinalityPairList.size()) {
			activityType = "non_precedence";
		}
		if (equalToZeroNumAfter == acticvityCardinalityPairList.size()) {
			activityType = "non_response";
		}
		// A before count of at least one in every pair; unary_precedence below is the stricter
		// case of exactly one everywhere and so overrides it.
		if ((moreThanOneNumBefore + equalToOneNumBefore) == acticvityCardinalityPairList.size()) {
			activityType = "precedence";
		}
		if (equalToOneNumBefore == acticvityCardinalityPairList.size()) {
			activityType = "unary_precedence";
		}
		if ((moreThanOneNumAfter + equalToOneNumAfter) == acticvityCardinalityPairList.size()) {
			activityType = "response";
		}
		if (equalToOneNumAfter == acticvityCardinalityPairList.size()) {
			activityType = "unary_response";
		}
		// Checked last, so all-zero pairs always end up as "non_coexistence". An empty list also
		// lands here, because every tally equals a size of zero and every test passes.
		if (equalToZeroNumBeforePlusAfter == acticvityCardinalityPairList.size()) {
			activityType = "non_coexistence";
		}
		
		// Prints the chosen name to standard output on every call.
		System.out.println("activityType in transformCardinalityPairListToActicityType: "+activityType);
		
		return activityType;
	}
	
	public List<String> transformCardinalityPairListToActivityTypeList(
			List<Pair<Integer, Integer>> acticvityCardinalityPairList) {
		
		// the type of activity constraint in DECLARE 
		String activityType = null;
		// to record all types the cardinality pair list picks out
		List<String> activityTypeList = new ArrayList<String>();
		// Tallies are computed exactly as in transformCardinalityPairListToActicityType.
		int acticvityCardinalityBefore = 0;
		int acticvityCardinalityAfter = 0;
		
		// to clearify if the cardinality is more than one in a trace before the activity
		int moreThanOneNumBefore = 0;
		int equalToOneNumBefore = 0;
		int equalToZeroNumBefore = 0;
		
		// to clearify if the cardinality is more than one in a trace after the activity
		int moreThanOneNumAfter = 0;
		int equalToOneNumAfter = 0;
		int equalToZeroNumAfter = 0;
		
		// clearify if the cardinality before plus after is no less than one
		int NoLessThanOneNumBeforePlusAfter = 0;
		int equalToZeroNumBeforePlusAfter = 0;

		// statistic each type of cardinality pairs
		for (Pair<Integer, Integer> acticvityCardinalityPair : acticvityCardinalityPairList) 
		{
			acticvityCardinalityBefore = acticvityCardinalityPair.getFirst();
			acticvityCardinalityAfter = acticvityCardinalityPair.getSecond();
			
			if (acticvityCardinalityBefore == 0 ) {
				equalToZeroNumBefore += 1;
			}else if (acticvityCardinalityBefore == 1  ) {
				equalToOneNumBefore += 1;
			}else if (acticvityCardinalityBefore > 1 ) {
				moreThanOneNumBefore += 1;
			}
			
			if (acticvityCardinalityAfter == 0 ) {
				equalToZeroNumAfter += 1;
			}else if (acticvityCardinalityAfter == 1  ) {
				equalToOneNumAfter += 1;
			}else if (acticvityCardinalityAfter > 1 ) {
				moreThanOneNumAfter += 1;
			}
			
			if ((acticvityCardinalityBefore == 0) && (acticvityCardinalityAfter == 0))
			{
				equalToZeroNumBeforePlusAfter += 1;
			}
			else if ((acticvityCardinalityBefore + acticvityCardinalityAfter) >= 1)
			{
				NoLessThanOneNumBeforePlusAfter += 1;
			}
			
		}
		
		// Unlike the single-name method, every passing test appends its name, in this fixed order.
		// [(1,1),(1,2)] gives [co_existence, precedence, unary_precedence, response]; an empty
		// list gives all eight names.
		if (NoLessThanOneNumBeforePlusAfter == acticvityCardinalityPairList.size()) {
			activityType = "co_existence";
			activityTypeList.add(activityType);
		}
		if (equalToZeroNumBefore == acticvityCardinalityPairList.size()) {
			activityType = "non_precedence";
			activityTypeList.add(activityType);
		}
		if (equalToZeroNumAfter == acticvityCardinalityPairList.size()) {
			activityType = "non_response";
			activityTypeList.add(activityType);
		}
		if ((moreThanOneNumBefore + equalToOneNumBefore) == acticvityCardinalityPairList.size()) {
			activityType = "precedence";
			activityTypeList.add(activityType);
		}
		if (equalToOneNumBefore == acticvityCardinalityPairList.size()) {
			activityType = "unary_precedence";
			activityTypeList.add(activityType);
		}
		if ((moreThanOneNumAfter + equalToOneNumAfter) == acticvityCardinalityPairList.size()) {
			activityType = "response";
			activityTypeList.add(activityType);
		}
		if (equalToOneNumAfter == acticvityCardinalityPairList.size()) {
			activityType = "unary_response";
			activityTypeList.add(activityType);
		}
		if (equalToZeroNumBeforePlusAfter == acticvityCardinalityPairList.size()) {
			activityType = "non_coexistence";
			activityTypeList.add(activityType);
		}
		
		// Prints only the last name added, or null when the list of names is empty.
		System.out.println("activityType in transformCardinalityPairListToActicityType: "+activityType);
		
		return activityTypeList;
	}
	
	public Map<String, Double> transformCardinalityPairListToActivityTypeVSConfidence(
			List<Pair<Integer, Integer>> activityCardinalityPairList) {		
		
		// to record map<constraint, confidence> to be calculated
		Map<String, Double> activityConstraintTypeVSConfidence = new HashMap<String, Double>();
	
		// total number of cardinality pairs
		double cardinalityPairNum = activityCardinalityPairList.size();

		// the type of activity constraint in DECLARE 
		String activityType = null;
		// the confidence of the corresponding constraint
		double confidence = 0;
		// to record the cardinality of a pair
		int acticvityCardinalityBefore = 0;
		// Same tallies again; here each one is turned into a fraction of all pairs instead of an
		// all-or-nothing test.
		int acticvityCardinalityAfter = 0;

		// to clearify if the cardinality is more than one in a trace before the activity
		int moreThanOneNumBefore = 0;
		int equalToOneNumBefore = 0;
		int equalToZeroNumBefore = 0;
		
		// to clearify if the cardinality is more than one in a trace after the activity
		int moreThanOneNumAfter = 0;
		int equalToOneNumAfter = 0;
		int equalToZeroNumAfter = 0;
		
		// clearify if the cardinality before plus after is no less than one
		int NoLessThanOneNumBeforePlusAfter = 0;
		int equalToZeroNumBeforePlusAfter = 0;

		// statistic each type of cardinality pairs
		for (Pair<Integer, Integer> acticvityCardinalityPair : activityCardinalityPairList) 
		{
			acticvityCardinalityBefore = acticvityCardinalityPair.getFirst();
			acticvityCardinalityAfter = acticvityCardinalityPair.getSecond();
			
			if (acticvityCardinalityBefore == 0 ) {
				equalToZeroNumBefore += 1;
			}else if (acticvityCardinalityBefore == 1  ) {
				equalToOneNumBefore += 1;
			}else if (acticvityCardinalityBefore > 1 ) {
				moreThanOneNumBefore += 1;
			}
			
			if (acticvityCardinalityAfter == 0 ) {
				equalToZeroNumAfter += 1;
			}else if (acticvityCardinalityAfter == 1  ) {
				equalToOneNumAfter += 1;
			}else if (acticvityCardinalityAfter > 1 ) {
				moreThanOneNumAfter += 1;
			}
			
			if ((acticvityCardinalityBefore == 0) && (acticvityCardinalityAfter == 0))
			{
				equalToZeroNumBeforePlusAfter += 1;
			}
			else if ((acticvityCardinalityBefore + acticvityCardinalityAfter) >= 1)
			{
				NoLessThanOneNumBeforePlusAfter += 1;
			}
			
		}
		
		// The int tally divided by the double pair count gives a real fraction, not a truncated
		// one. For [(1,1),(1,2),(0,0)], co_existence is 2/3 and non_coexistence is 1/3. An empty
		// list divides by 0.0, so every value is NaN.
		activityType = "co_existence";
		confidence = NoLessThanOneNumBeforePlusAfter / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "non_precedence";
		confidence = equalToZeroNumBefore / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "non_response";
		confidence = equalToZeroNumAfter / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "precedence";
		// Counts pairs whose before count is at least one; a name gets confidence 1.0 exactly when
		// the single-name tests above accept it.
		confidence = (moreThanOneNumBefore + equalToOneNumBefore) / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "unary_precedence";
		confidence = equalToOneNumBefore / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "response";
		confidence = (moreThanOneNumAfter + equalToOneNumAfter) / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "unary_response";
		confidence = equalToOneNumAfter / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		activityType = "non_coexistence";
		confidence = equalToZeroNumBeforePlusAfter / cardinalityPairNum;
		activityConstraintTypeVSConfidence.put(activityType, confidence);
		
		// HashMap iteration order is unspecified, so the printed order of the eight entries can
		// vary.
		for (String type : activityConstraintTypeVSConfidence.keySet()) {
			System.out.println("type in transformCardinalityPairListToActicityType: "+type);
			System.out.println("confidence in transformCardinalityPairListToActicityType: "+activityConstraintTypeVSConfidence.get(type));
		}
		
		return activityConstraintTypeVSConfidence;
	}

	public Map<String, Integer> transformCardinalityPairListToConstraintVSNumMap(
			List<Pair<Integer, Integer>> acticvityCardinalityPairList) {
		
		//record the map<constraintType, pair number in cardinaliy pair list>
		Map<String, Integer> constraintVSInstanceNum = new HashMap<String, Integer>();
		
		// Same tallies, returned as raw counts under the same eight keys.
		int acticvityCardinalityBefore = 0;
		int acticvityCardinalityAfter = 0;
		
		// to clearify if the cardinality is more than one in a trace before the activity
		int moreThanOneNumBefore = 0;
		int equalToOneNumBefore = 0;
		int equalToZeroNumBefore = 0;
		
		// to clearify if the cardinality is more than one in a trace after the activity
		int moreThanOneNumAfter = 0;
		int equalToOneNumAfter = 0;
		int equalToZeroNumAfter = 0;
		
		// clearify if the cardinality before plus after is no less than one
		int NoLessThanOneNumBeforePlusAfter = 0;
		int equalToZeroNumBeforePlusAfter = 0;

		// statistic each type of cardinality pairs
		for (Pair<Integer, Integer> acticvityCardinalityPair : acticvityCardinalityPairList) 
		{
			acticvityCardinalityBefore = acticvityCardinalityPair.getFirst();
			acticvityCardinalityAfter = acticvityCardinalityPair.getSecond();
			
			if (acticvityCardinalityBefore == 0 ) {
				equalToZeroNumBefore += 1;
			}else if (acticvityCardinalityBefore == 1  ) {
				equalToOneNumBefore += 1;
			}else if (acticvityCardinalityBefore > 1 ) {
				moreThanOneNumBefore += 1;
			}
			
			if (acticvityCardinalityAfter == 0 ) {
				equalToZeroNumAfter += 1;
			}else if (acticvityCardinalityAfter == 1  ) {
				equalToOneNumAfter += 1;
			}else if (acticvityCardinalityAfter > 1 ) {
				moreThanOneNumAfter += 1;
			}
			
			if ((acticvityCardinalityBefore == 0) && (acticvityCardinalityAfter == 0))
			{
				equalToZeroNumBeforePlusAfter += 1;
			}
			else if ((acticvityCardinalityBefore + acticvityCardinalityAfter) >= 1)
			{
				NoLessThanOneNumBeforePlusAfter += 1;
			}
			
		}
		
		// A key's count equals the list size exactly when the corresponding test passes in the
		// other methods. For [(1,1),(0,0)] this gives co_existence 1, non_precedence 1,
		// non_response 1, precedence 1, unary_precedence 1, response 1, unary_response 1,
		// non_coexistence 1.
		constraintVSInstanceNum.put("co_existence", NoLessThanOneNumBeforePlusAfter);
		constraintVSInstanceNum.put("non_precedence", equalToZeroNumBefore);
		constraintVSInstanceNum.put("non_response", equalToZeroNumAfter);
		constraintVSInstanceNum.put("precedence", (moreThanOneNumBefore + equalToOneNumBefore));
		constraintVSInstanceNum.put("unary_precedence", equalToOneNumBefore);
		constraintVSInstanceNum.put("response", (moreThanOneNumAfter + equalToOneNumAfter));
		constraintVSInstanceNum.put("unary_response", equalToOneNumAfter);
		constraintVSInstanceNum.put("non_coexistence", equalToZeroNumBeforePlusAfter);
		
		System.out.println("constraintVSInstanceNum size: "+constraintVSInstanceNum.size());
		
		return constraintVSInstanceNum;
	}

	@Override
	public String checkTwoClassesIfRelated(String firstClassNodeId, String secondClassNodeId) {
		
		// Direction is ignored: an edge c1 to c2 matches both (c1,c2) and (c2,c1). There is no
		// break, so with several such edges the ID of the last one in the list is returned; null
		// when the classes are not linked.
		String classEdgeId = null;
		for (ClassEdge classEdge : allClassRelations)
		{
			String sourceNodeId = classEdge.getSourceNode().getID().toString();
			String targetNodeId = classEdge.getTargetNode().getID().toString();
			
			if ((sourceNodeId.equals(firstClassNodeId) && targetNodeId.equals(secondClassNodeId))
					||(sourceNodeId.equals(secondClassNodeId) && targetNodeId.equals(firstClassNodeId)))
			{
				classEdgeId =  classEdge.getID().toString();
			}
		}			
		return classEdgeId;
	}

	@Override
	public void removeModelActivityEdge(String activityEdgeId) {
		
		// Collects every cell to remove before changing anything, so no list is modified while it
		// is being walked.
		List<MyOriginalCell> removeCells = new ArrayList<MyOriginalCell>();
		ActivityEdge removeEdge = null;
		for(ActivityEdge activityEdge : this.allActivityRelations)
		{
			// Every cell sharing the relation's ID is collected, such as the edge cell and its
			// transparent cell. With duplicate relation IDs the last matching relation becomes
			// removeEdge.
			if(activityEdge.getID().toString().equals(activityEdgeId))
			{
				removeEdge = activityEdge;
				
				for(MyOriginalCell removeCell : graphCells)
				{
					if(removeCell.getID().toString().equals(activityEdgeId))
					{
						removeCells.add(removeCell);
					}
				}
				
			}
		}	
		
		// An unknown ID leaves removeEdge null and the model unchanged.
		if(removeEdge != null)
		{
			// Cells of the relation's crel relations are collected too, so they leave the view
			// together with the relation.
			for(CrelOCEdge crelOCEdge: removeEdge.getRelatedCrelOCRelations())
			{
				String crelOCEdgeId = crelOCEdge.getID().toString();
				for(MyOriginalCell removeCell : graphCells)
				{
					if(removeCell.getID().toString().equals(crelOCEdgeId))
					{
						removeCells.add(removeCell);
					}
				}		
			}
			
			for(CrelRTEdge crelRTEdge: removeEdge.getRelatedCrelRTRelations())
			{
				String crelRTEdgeId = crelRTEdge.getID().toString();
				for(MyOriginalCell removeCell : graphCells)
				{
					if(removeCell.getID().toString().equals(crelRTEdgeId))
					{
						removeCells.add(removeCell);
					}
				}
			}
			// removeAll relies on element equality with the lists held by the relation; the cells
			// leave the layout cache first and graphCells afterwards, so both views stay in step.
			allActivityRelations.remove(removeEdge);
			allCrelOCRelations.removeAll(removeEdge.getRelatedCrelOCRelations());
			allCrelRTRelations.removeAll(removeEdge.getRelatedCrelRTRelations());
			graph.getGraphLayoutCache().removeCells(removeCells.toArray());
			this.getGraphCells().removeAll(removeCells);
		}	

	}
	
	public void addSequentialActivityPair(String sourceActivityId,
			String targetActivityId, String relationType) {
	
		// An unordered pair is stored at most once: if (a,b) or (b,a) is already present, nothing
		// is added. Detecting an existing pair relies on Pair.equals.
		if( (!sequentialActivityPairList.contains(new Pair<String, String>(sourceActivityId, targetActivityId)) )
				&& (!sequentialActivityPairList.contains(new Pair<String, String>(targetActivityId, sourceActivityId))))
		{
			// Response-type relations keep the order (source, target), while precedence types
			// store it reversed. For ("a","b","precedence") the pair ("b","a") is stored, and a
			// later ("b","a","response") is skipped. Any other relation type adds nothing, and a
			// null relationType throws NullPointerException.
			if((relationType.equals("unary_response") || relationType.equals("response")) )
			{
				sequentialActivityPairList.add(new Pair<String, String>(sourceActivityId, targetActivityId));
			}
			else if((relationType.equals("precedence") || relationType.equals("unary_precedence")))	
			{
				sequentialActivityPairList.add(new Pair<String, String>(targetActivityId, sourceActivityId));
			}
		}
	}

	@Override
	public MyOriginalCell getNodeCellById(String Id) {
		
		// Returns the first cell of any type in graphCells whose ID string equals Id, so edge and
		// label cells can match too; null when none matches.
		MyOriginalCell node = null;
		
		for(MyOriginalCell cell : this.graphCells)
		{
			if(cell.getID().toString().equals(Id))
			{
				node = cell;
				break;
			}
		}
		return node;
	}

	@Override
	public List<ActivityEdge> getActivityRelationFamilyA(
			String refActicityId, String tarActivityId, String classId) {
		
		// Direction matters: the reference and target IDs must match in this order, and a matching
		// activity relation is kept only if a crel relation links it to classId. Each candidate
		// costs a scan of allCrelOCRelations.
		List<ActivityEdge> activityEdgeList = new ArrayList<ActivityEdge>();
		
		for(ActivityEdge activityEdge : this.allActivityRelations)
		{
			String referenceActivityId = activityEdge.getReferenceNode().getID();
			String targetActivityId = activityEdge.getTargetNode().getID();
			
			if (referenceActivityId.equals(refActicityId) && targetActivityId.equals(tarActivityId))
			{
				String activityEdgeId =  activityEdge.getID();
				CrelOCEdge crelOCEdge = this.getCrelOCRelationByActivityEdgeAndClass(activityEdgeId, classId);
				
				if (crelOCEdge != null)
				{
					activityEdgeList.add(activityEdge);
				}
			}
		}
		return activityEdgeList;
	}

	@Override
	public List<ActivityEdge> getActivityRelationFamilyB(
			String refActicityId, String tarActivityId, String classRelationId) {
		
		// Same as getActivityRelationFamilyA, but a crel relation to the class relation
		// classRelationId is required instead of one to a class.
		List<ActivityEdge> activityEdgeList = new ArrayList<ActivityEdge>();
		for(ActivityEdge activityEdge : this.allActivityRelations)
		{
			String referenceActivityId = activityEdge.getReferenceNode().getID();
			String targetActivityId = activityEdge.getTargetNode().getID();
			
			if (referenceActivityId.equals(refActicityId) && targetActivityId.equals(tarActivityId))
			{
				String activityEdgeId =  activityEdge.getID();
				CrelRTEdge crelRTEdge = this.getCrelRTRelationByActivityEdgeAndClassEdge(activityEdgeId, classRelationId);
				
				if (crelRTEdge != null)
				{
					activityEdgeList.add(activityEdge);
				}
			}
		}
		return activityEdgeList;
	}

	@Override
	public CrelOCEdge getCrelOCRelationByActivityEdgeAndClass(
			String activityEdgeIdInput, String ClassIdInput) {
		
		// First crel relation whose activity relation ID and class ID both match, or null.
		CrelOCEdge crelOCEdgeOutput = null;
		
		for(CrelOCEdge crelOCEdge: this.allCrelOCRelations)
		{
			String activityEdgeId = crelOCEdge.getRelatedActivityRelation().getID();
			String classId = crelOCEdge.getRelatedClass().getID();
			if (activityEdgeId.equals(activityEdgeIdInput) && classId.equals(ClassIdInput))
			{
				crelOCEdgeOutput = crelOCEdge;
				break;
			}
		}
		return crelOCEdgeOutput;
	}

	@Override
	public CrelRTEdge getCrelRTRelationByActivityEdgeAndClassEdge(
			String activityEdgeIdInput, String ClassEdgeIdInput) {
		
		// First crel relation whose activity relation ID and class relation ID both match, or
		// null.
		CrelRTEdge crelRTEdgeOutput = null;
		
		for(CrelRTEdge crelRTEdge: this.allCrelRTRelations)
		{
			String activityEdgeId = crelRTEdge.getRelatedActivityRelation().getID();
			String classEdgeId = crelRTEdge.getRelatedClassRelation().getID();
			
			if (activityEdgeId.equals(activityEdgeIdInput) && classEdgeId.equals(ClassEdgeIdInput))
			{
				crelRTEdgeOutput = crelRTEdge;	
				break;
			}
		}
		return crelRTEdgeOutput;
	}
	
	public void generateTypeVSClassRelationMap() {
		
		// Rebuilds the map from scratch, keyed by edge name; when two class relations share a
		// name, the later one in the list wins. No other method here writes the map, so it goes
		// stale after the list changes until this is called again.
		typeVSClassRelationMap.clear();
		for (ClassEdge classRelation : allClassRelations)
		{
			String type = classRelation.getEdgeName();
			typeVSClassRelationMap.put(type, classRelation);
		}
		
	}

	public Map<String, ClassEdge> getTypeVSClassRelationMap() {
		// Returns the live map, which clone shares with the copy.
		return typeVSClassRelationMap;
	}
	public static void main(String[] args) throws FileNotFoundException{
		
		// Reads a model from a fixed local path; FileNotFoundException propagates out of main when
		// the file is absent.
		FileInputStream input = new FileInputStream(
				"E:\\reimbursement.ocbcmml");
		
		ImportFromFile fileParse = new ImportFromFile();
		fileParse.parse(input);
		OCBCModel inputModel= fileParse.getModel();
		// The cast relies on the parsed model's clone returning an OCBCModel.
		OCBCModel modelb = (OCBCModel) inputModel.clone();
		
		// A reference comparison, so it prints only if clone returned the very same object.
		if (modelb == inputModel)
		{
			System.out.print("\n model equal");
		}

	}


}
