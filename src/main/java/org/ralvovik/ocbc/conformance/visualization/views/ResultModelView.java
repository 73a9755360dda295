/*
 * Shows an OCBC model with the relations that a conformance check found violated drawn in red,
 * beside a tree that lists the deviations of one selected relation. At construction createLayout
 * pulls the violation maps from the result's checkers, turns them into lists and maps of violated
 * relation ids per relation kind, clones the model's graph cells into an editor graph and colours
 * the cells whose id is listed. Afterwards one of the three update methods, given a relation id,
 * looks the relation up in the matching id map. It then rebuilds the tree from the stored maps
 * through the generate methods, whose node labels come from TreeEntry.
 */
package org.ralvovik.ocbc.conformance.visualization.views;

import com.fluxicon.slickerbox.components.SlickerTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.examples.swing.GraphEditor;
import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphPanel;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.util.mxConstants;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.conformance.visualization.interaction.CCModelGraphMouseListener;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;

public class ResultModelView extends JPanel {
	protected SlickerTabbedPane tabPane;
	private ConformanceCheckingResultView conformanceCheckingResult;
	/**
	 * Editor component built in createLayout; it holds the cloned, coloured cells and receives the
	 * mouse listener.
	 */
	private mxGraphComponent graphComponent;

	private OCBCModel model;
	/**
	 * Objects per class relation that broke the source or target always cardinality, as returned
	 * by the object model validity checker; read back when a class relation's tree is built.
	 */
	private Map<ClassEdge, List<XOCObject>> violatedSourceAlwaysClassRelationVSObjectList;
	private Map<ClassEdge, List<XOCObject>> violatedTargetAlwaysClassRelationVSObjectList;
	
	/**
	 * Same as the always maps, but for the eventually cardinality, taken from the fulfilment
	 * checker.
	 */
	private Map<ClassEdge, List<XOCObject>> violatedSourceEventuallyClassRelationVSObjectList;
	private Map<ClassEdge, List<XOCObject>> violatedTargetEventuallyClassRelationVSObjectList;
	
	/**
	 * Relation id to relation for every violated class relation; when two relations share an id,
	 * the one put last wins, and an id absent here makes the tree show only that id.
	 */
	private Map<String, ClassEdge> violatedClassRelationIdVSRelation = new HashMap<String, ClassEdge>();
	/**
	 * Per violated AOC relation, the violating objects each with a list of events; only the object
	 * keys are used, to fill the always map below.
	 */
	private Map<AOCEdge, Map<XOCObject, List<XOCEvent>>> violatedAOCRelationVSObjectVSMomentList;
	/**
	 * Built in createLayout as a new list per relation from the object keys of the map above.
	 */
	private Map<AOCEdge, List<XOCObject>> violatedAlwaysAOCRelationVSObjectList = new HashMap<AOCEdge, List<XOCObject>>();
	/**
	 * Starts empty but is replaced in createLayout by the event-number checker's own map.
	 */
	private Map<AOCEdge, List<XOCObject>> violatedEventuallyAOCRelationVSObjectList = new HashMap<AOCEdge, List<XOCObject>>();
	/**
	 * Events per AOC relation from the object number per event checker; shown as the
	 * target_cardinality group.
	 */
	private Map<AOCEdge, List<XOCEvent>> violatedAOCRelationVSEventList;
	private Map<String, AOCEdge> violatedAOCRelationIdVSRelation = new HashMap<String, AOCEdge>();
	
	/**
	 * Per activity relation, each deviating event with its precedence or response events; only the
	 * precedence map decides which activity relations count as violated.
	 */
	private Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSPrecedenceEventList;
	private Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSResponseEventList;
	/**
	 * Holds only activity relations whose precedence map has at least one event.
	 */
	private Map<String, ActivityEdge> violatedActivityRelationIdVSRelation = new HashMap<String, ActivityEdge>();
	
	/**
	 * Tree on the right of the split pane; the update methods replace its content rather than the
	 * component.
	 */
	private CreateTreePanel deviationTreePanel;
	
	private static final long serialVersionUID = 1L;
	
	public ResultModelView(UIPluginContext context, OCBCModel model, ConformanceCheckingResultView conformanceCheckingResult) {
		this.conformanceCheckingResult = conformanceCheckingResult;
		this.model = model;
		// Both fields are assigned first because createLayout reads the model's graph and every
		// checker result through them.
		createLayout(context);
	}
	
	public mxGraphComponent getGraphComponent() {
		return graphComponent;
	}
	
	public OCBCModel getModel() {
		return model;
	}
	
	/**
	 * The getters return the stored maps themselves, so callers see and can alter the same data
	 * the deviation tree is built from.
	 */
	public Map<ClassEdge, List<XOCObject>> getViolatedAlwaysSourceClassRelationVSObjectListMap() {
		return violatedSourceAlwaysClassRelationVSObjectList;
	}
	
	public Map<ClassEdge, List<XOCObject>> getViolatedAlwaysTargetClassRelationVSObjectListMap() {
		return violatedTargetAlwaysClassRelationVSObjectList;
	}
	
	public Map<ClassEdge, List<XOCObject>> getViolatedEventuallySourceClassRelationVSObjectListMap() {
		return violatedSourceEventuallyClassRelationVSObjectList;
	}
	
	public Map<ClassEdge, List<XOCObject>> getViolatedEventuallyTargetClassRelationVSObjectListMap() {
		return violatedTargetEventuallyClassRelationVSObjectList;
	}
	
	public Map<String, ClassEdge> getViolatedClassRelationIdVSRelationMap() {
		return violatedClassRelationIdVSRelation;
	}

	/**
	 * Runs once, from the constructor: it fills the id lists and id maps that the cell colouring
	 * and the update methods depend on.
	 */
	private void createLayout(UIPluginContext context) {
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
		tabPane = new SlickerTabbedPane("Model inspector", new Color(240,240,240, 230), new Color(0,0,0,230), new Color(220, 220, 220, 150));
		// The editor graph starts empty; the model's cells are cloned into it further down.
		BasicGraphPanel basicGraphPanel = new BasicGraphPanel("mxGraph Editor", this, new GraphEditor.CustomGraphComponent(new GraphEditor.CustomGraph()));
		graphComponent = basicGraphPanel.getGraphComponent();
		mxGraph graph = graphComponent.getGraph();
		mxGraph graphInput = model.getGraphX();
		// Only the keys of this map are used, as the class relations broken in the always
		// cardinality.
		Map<ClassEdge, List<Pair<Integer, Integer>>> violatedClassRelationVSStartAndEndPairList = conformanceCheckingResult.getObjectModelValidityChecker().getViolatedClassRelationVSStartAndEndPairListMap();
		violatedSourceAlwaysClassRelationVSObjectList = conformanceCheckingResult.getObjectModelValidityChecker().getViolatedSourceClassRelationVSObjectListMap();
		violatedTargetAlwaysClassRelationVSObjectList = conformanceCheckingResult.getObjectModelValidityChecker().getViolatedTargetClassRelationVSObjectListMap();
		
		// Class relations broken in the eventually cardinality; merged with the keys above into
		// one id list.
		List<ClassEdge> violatedClassRelationList = conformanceCheckingResult.getFulfilmentChecker().getViolatedClassRelationList();
		violatedSourceEventuallyClassRelationVSObjectList = conformanceCheckingResult.getFulfilmentChecker().getViolatedSourceClassRelationVSObjectListMap();
		violatedTargetEventuallyClassRelationVSObjectList = conformanceCheckingResult.getFulfilmentChecker().getViolatedTargetClassRelationVSObjectListMap();
		
		// Attached to the graph control, the component that receives mouse events on the drawn
		// graph, and given this view.
		CCModelGraphMouseListener graphComponentMouseListener = new CCModelGraphMouseListener(this);
		graphComponent.getGraphControl().addMouseListener(graphComponentMouseListener);
		
		// Ordered list of unique ids used to mark cells; the contains checks keep one entry per id
		// even when both sources name the same relation, so ids e1, e2 from the map and e2, e3
		// from the list give e1, e2, e3.
		List<String> violatedClassRelationIdList = new ArrayList<String>();
		for (ClassEdge classRelation : violatedClassRelationVSStartAndEndPairList.keySet()) {
			String classRelationId = classRelation.getID();
			System.out.println("classRelationId: " + classRelationId);
			if (!violatedClassRelationIdList.contains(classRelationId)) {
				violatedClassRelationIdList.add(classRelationId);
			}
			violatedClassRelationIdVSRelation.put(classRelationId, classRelation);
		}
		// Runs after the first loop, so for an id found in both sources the map keeps the
		// fulfilment checker's relation.
		for (ClassEdge classRelation : violatedClassRelationList) {
			String classRelationId = classRelation.getID();
			System.out.println("classRelationId: " + classRelationId);
			if (!violatedClassRelationIdList.contains(classRelationId)) {
				violatedClassRelationIdList.add(classRelationId);
			}
			violatedClassRelationIdVSRelation.put(classRelationId, classRelation);
		}
		behavioralConstraintVSEventVSPrecedenceEventList = conformanceCheckingResult.getBehavioralConstraintsChecker().getBehavioralConstraintVSEventVSPrecedenceEventListMap();
		behavioralConstraintVSEventVSResponseEventList = conformanceCheckingResult.getBehavioralConstraintsChecker().getBehavioralConstraintVSEventVSResponseEventListMap();
		List<String> violatedActivityRelationIdList = new ArrayList<String>();
		// A relation whose event map is empty is not counted: one with 3 deviating events is
		// added, one with 0 is not.
		for (ActivityEdge relation : behavioralConstraintVSEventVSPrecedenceEventList.keySet()) {
			String relationId = relation.getID();
			int deviatingEventNum = behavioralConstraintVSEventVSPrecedenceEventList.get(relation).size();
			if ((deviatingEventNum > 0) && (!violatedActivityRelationIdList.contains(relationId))) {
				violatedActivityRelationIdList.add(relationId);
				violatedActivityRelationIdVSRelation.put(relationId, relation);
			}
		}
		
		List<AOCEdge> violatedAOCRelationList = conformanceCheckingResult.getEventNumberPerObjectChecker().getViolatedAOCRelationList();
		violatedAOCRelationVSObjectVSMomentList = conformanceCheckingResult.getEventNumberPerObjectChecker().getViolatedAOCRelationVSObjectVSMomentListMap();
		// Turns each relation's object-to-events map into the plain object list the tree needs,
		// dropping the events.
		for (AOCEdge relation : violatedAOCRelationVSObjectVSMomentList.keySet()) {
			List<XOCObject> objectList = new ArrayList<XOCObject>(violatedAOCRelationVSObjectVSMomentList.get(relation).keySet());
			violatedAlwaysAOCRelationVSObjectList.put(relation, objectList);
		}
		violatedEventuallyAOCRelationVSObjectList = conformanceCheckingResult.getEventNumberPerObjectChecker().getViolatedAOCRelationVSObjectListMap();
		violatedAOCRelationVSEventList = conformanceCheckingResult.getObjectNumberPerEventChecker().getViolatedAOCRelationVSEventListMap();
		List<String> violatedAOCRelationIdList = new ArrayList<String>();
		// Violations come from two checkers; the first one to supply an id keeps its relation in
		// the map.
		for (AOCEdge relation : violatedAOCRelationList) {
			String relationId = relation.getID();
			if (!violatedAOCRelationIdList.contains(relationId)) {
				violatedAOCRelationIdList.add(relationId);
				violatedAOCRelationIdVSRelation.put(relationId, relation);
			}
		}
		// Entries with an empty event list are skipped, so a relation mapped to 0 events stays
		// unmarked unless the first loop added it.
		for (AOCEdge relation : violatedAOCRelationVSEventList.keySet()) {
			String relationId = relation.getID();
			int deviatingEventNum = violatedAOCRelationVSEventList.get(relation).size();
			if ((deviatingEventNum > 0) && (!violatedAOCRelationIdList.contains(relationId))) {
				violatedAOCRelationIdList.add(relationId);
				violatedAOCRelationIdVSRelation.put(relationId, relation);
			}
		}
		
		// Collects the cells that are drawn red after the loop.
		List<mxCell> deviatingCellList = new ArrayList<mxCell>();
		List<mxCell> normalCellList = new ArrayList<mxCell>();
		// A clone of every cell of the model's graph is added to the editor graph, whatever its
		// type, so the model keeps its own graph. The type attribute only decides whether the cell
		// is marked as deviating, and each cell must carry one.
		for (Object objectCell : graphInput.getModel().cloneCells(graphInput.getOffspringCells(), true)) {
			System.out.println("add cell to graph");
			mxCell cell = (mxCell) objectCell;
			String cellType = (String) cell.getAttributes().get("type");
			System.out.println("cellType: " + cellType);
			String cellId = cell.getId();
			
			System.out.println("cellId: " + cellId);
			// A cell of any type other than the three edge types below is added to the graph
			// unmarked.
			if (cellType.equals("ClassEdge")) {
				System.out.println("ClassEdge");
				if (violatedClassRelationIdList.contains(cellId)) {
					deviatingCellList.add(cell);
					int childNum = cell.getChildCount();
					System.out.println("childNum: " + childNum);
				}
				else {
					normalCellList.add(cell);
				}
			}
			else if (cellType.equals("ActivityEdge")) {
				System.out.println("ActivityEdge");
				String cardinalityType = (String)((cell.getAttributes()).get("CardinalityType"));
				// a two-part cardinality type is checked as two relations with ids suffixed "0" and "1"
				if ((cardinalityType.split("-").length == 1) && violatedActivityRelationIdList.contains(cellId)) {
					deviatingCellList.add(cell);
				}
				else if ((cardinalityType.split("-").length == 2) && (violatedActivityRelationIdList.contains(cellId + "0") || 
						violatedActivityRelationIdList.contains(cellId + "1"))) {
					deviatingCellList.add(cell);
				}
				else {
					normalCellList.add(cell);
				}
			}
			else if (cellType.equals("AOCEdge")) {
				System.out.println("AOCEdge");
				if (violatedAOCRelationIdList.contains(cellId)) {
					deviatingCellList.add(cell);
				}
				else {
					normalCellList.add(cell);
				}
			}
			// Each cell is added after its classification, whether it is deviating or not.
			graph.addCell(cell);	
		}
		// Only the stroke colour of the listed cells changes; their other style settings and all
		// other cells keep their style.
		graph.setCellStyles(mxConstants.STYLE_STROKECOLOR, "red", deviatingCellList.toArray());
		// The graph of a model read from a version 1 file is built with every cell at (0, 0); it
		// is laid out as the model editor lays it out.
		if (!"2.0".equals(model.getModelVersion())) {
			GraphEditor.layout(graph);
		}
		
		// Refresh and repaint make the added cells and the new stroke colour visible.
		graph.refresh();
		graph.repaint();
		
		// Placeholder tree shown until a relation is chosen.
		deviationTreePanel = new CreateTreePanel(new DefaultMutableTreeNode("no relation is selected"), "output: deviations");

		JSplitPane leftRight = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, basicGraphPanel.getGraphComponent(), deviationTreePanel);
		// Gives 90 percent of any extra width to the graph on the left and 10 percent to the tree.
		leftRight.setResizeWeight(0.9);
		leftRight.validate();
		
		tabPane.addTab("Browser", leftRight);
		add(tabPane);
	}
	
	/**
	 * Returns a new panel with an "Event complex" root; it is not stored, so the tree shown in
	 * this view is unaffected.
	 */
	public CreateTreePanel createDeviationHierarchyPanel() {
		CreateTreePanel deviationTreePanel = new CreateTreePanel(new DefaultMutableTreeNode("Event complex"), "output: deviations");
		
		return deviationTreePanel;
	}
	
	/**
	 * Shows the class relation's four cardinality groups; an id with no recorded violation shows a
	 * single node labelled with the id.
	 */
	public void updateDeviationHierarchyPanelForClassRelation(String relationId) {
		ClassEdge relation = violatedClassRelationIdVSRelation.get(relationId);
		if (relation != null) {
			String relationName = relation.getEdgeName();
			deviationTreePanel.updateTreePanel(generateDeviatingClassRelationNode(relation, relationName), "output: deviations");
		}
		else {
			deviationTreePanel.updateTreePanel(new DefaultMutableTreeNode(relationId), "output: deviations");
		}
	}
	
	/**
	 * Same lookup for AOC relations, against the map filled from both AOC checkers.
	 */
	public void updateDeviationHierarchyPanelForAOCRelation(String relationId) {
		AOCEdge relation = violatedAOCRelationIdVSRelation.get(relationId);
		if (relation != null) {
			String relationName = relation.getEdgeName();
			deviationTreePanel.updateTreePanel(generateDeviatingAOCRelationNode(relation, relationName), "output: deviations");
		}
		else {
			deviationTreePanel.updateTreePanel(new DefaultMutableTreeNode(relationId), "output: deviations");
		}
	}
	
	/**
	 * Same lookup for activity relations; the map's ids are those of the checked relations, which
	 * for a two-part cardinality type end in 0 or 1 rather than equal the cell id.
	 */
	public void updateDeviationHierarchyPanelForActivityRelation(String relationId) {
		ActivityEdge relation = violatedActivityRelationIdVSRelation.get(relationId);
		if (relation != null) {
			String relationName = relation.getEdgeName();
			deviationTreePanel.updateTreePanel(generateDeviatingActivityRelationNode(relation, relationName), "output: deviations");
		}
		else {
			deviationTreePanel.updateTreePanel(new DefaultMutableTreeNode(relationId), "output: deviations");
		}
	}
	
	/**
	 * Labels the node with the object's id attribute and adds one child per attribute, the id
	 * included, as "key : value"; an object without an id attribute, or with a null attribute
	 * value, makes toString throw.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new TreeEntry(object.getAttributes().get("id").toString()));
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : " + object.getAttributes().get(key).toString())));
		}
		return objectNode;
	}
	
	/**
	 * A null list gives a node with the header only, so a relation with no violations in one group
	 * still shows that group.
	 */
	private DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		if (objects != null) {
			for (XOCObject object : objects) {
				objectSetNode.add(generateObjectNode(object));
			}
			return objectSetNode;
		}
		else {
			return objectSetNode;
		}
	}
	
	/**
	 * Always adds four children in the fixed order source always, target always, source
	 * eventually, target eventually; each header shows the expected cardinality and lists the
	 * objects that broke it, or nothing.
	 */
	public DefaultMutableTreeNode generateDeviatingClassRelationNode(ClassEdge relation, String name) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(name));
		
		String sourceAlwaysCardinality = relation.getSourceAlwaysCardinality().toString();
		String targetAlwaysCardinality = relation.getTargetAlwaysCardinality().toString();
		
		String sourceEventuallyCardinality = relation.getSourceEventuallyCardinality().toString();
		String targetEventuallyCardinality = relation.getTargetEventuallyCardinality().toString();
		
		// Lookups use the relation object as key; a relation absent from a map yields null and so
		// an empty group.
		List<XOCObject> objectListViolatedSourceAlways = violatedSourceAlwaysClassRelationVSObjectList.get(relation);
		List<XOCObject> objectListViolatedTargetAlways = violatedTargetAlwaysClassRelationVSObjectList.get(relation);
		
		List<XOCObject> objectListViolatedSourceEventually = violatedSourceEventuallyClassRelationVSObjectList.get(relation);
		List<XOCObject> objectListViolatedTargetEventually = violatedTargetEventuallyClassRelationVSObjectList.get(relation);
		
		relationNode.add(generateObjectSetNode(objectListViolatedSourceAlways, "source_always_cardinality: " + sourceAlwaysCardinality));
		relationNode.add(generateObjectSetNode(objectListViolatedTargetAlways, "target_always_cardinality: " + targetAlwaysCardinality));
		
		relationNode.add(generateObjectSetNode(objectListViolatedSourceEventually, "source_eventually_cardinality: " + sourceEventuallyCardinality));
		relationNode.add(generateObjectSetNode(objectListViolatedTargetEventually, "target_eventually_cardinality: " + targetEventuallyCardinality));
		
		return relationNode;
	}
	
	/**
	 * Unlike the object set node, this expects a non-null list.
	 */
	private DefaultMutableTreeNode generateObjectReferenceListNode(List<XOCObject> objectReferenceList, String name) {
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (XOCObject element : objectReferenceList) {
			listNode.add(generateObjectNode(element));
		}
		return listNode;
	}
	
	/**
	 * Only the object-reference flag affects the result; with it set, the node gets one child
	 * listing the event's related objects.
	 */
	private DefaultMutableTreeNode generateEventNode(XOCEvent event, boolean displayAttributeListFlag, boolean displayObjectReferenceList, boolean displayNormalObjectModelFlag, boolean displayUpdatedObjectModelFlag, String name) {
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(name));	
		
		if (displayObjectReferenceList) {
			eventNode.add(generateObjectReferenceListNode(event.getRelatedObjects(), "object_reference_list"));
		}
		
		return eventNode;
	}
	
	/**
	 * Each event appears under its id attribute with its related objects; a null list gives the
	 * header alone.
	 */
	private DefaultMutableTreeNode generateEventSetNode(List<XOCEvent> eventList, String name) {
		DefaultMutableTreeNode eventSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		
		if (eventList != null) {
			for (XOCEvent event : eventList) {
				String eventId = event.getAttributes().get("id").toString();
				eventSetNode.add(generateEventNode(event, false, true, false, false, eventId));
			}
			return eventSetNode;
		}
		else {
			return eventSetNode;
		}
	}
	
	/**
	 * Builds three groups: objects breaking the activity always cardinality, objects breaking the
	 * eventually one, and events breaking the class cardinality.
	 */
	public DefaultMutableTreeNode generateDeviatingAOCRelationNode(AOCEdge relation, String name) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(name));
		
		String sourceAlwaysCardinality = relation.getActivityAlwaysCardinality().toString();
		String sourceEventuallyCardinality = relation.getActivityEventuallyCardinality().toString();
		
		String targetCardinality = relation.getClassCardinality().toString();
		
		// The always list was derived in createLayout from the object keys of the event-number
		// checker's map.
		List<XOCObject> objectListViolatedSourceAlways = violatedAlwaysAOCRelationVSObjectList.get(relation);
		List<XOCObject> objectListViolatedSourceEventually = violatedEventuallyAOCRelationVSObjectList.get(relation);
		List<XOCEvent> eventListViolatedTarget = violatedAOCRelationVSEventList.get(relation);
		
		relationNode.add(generateObjectSetNode(objectListViolatedSourceAlways, "source_always_cardinality: " + sourceAlwaysCardinality));
		relationNode.add(generateObjectSetNode(objectListViolatedSourceEventually, "source_eventually_cardinality: " + sourceEventuallyCardinality));
		
		relationNode.add(generateEventSetNode(eventListViolatedTarget, "target_cardinality: " + targetCardinality));
		
		return relationNode;
	}
	
	/**
	 * One child per event in the relation's precedence map, each holding its precedence events and
	 * the response events recorded for the same event.
	 */
	public DefaultMutableTreeNode generateDeviatingActivityRelationNode(ActivityEdge relation, String name) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(name));
		
		// The relation must be a key of the precedence map, otherwise this is null and the loop
		// throws; relations reached through the update method always are, since that id map is
		// filled only from this map's keys.
		Map<XOCEvent, List<XOCEvent>> eventVSPrecedenceEventList = behavioralConstraintVSEventVSPrecedenceEventList.get(relation);
		// A relation missing from the response map leaves its response groups empty.
		Map<XOCEvent, List<XOCEvent>> eventVSResponseEventList = behavioralConstraintVSEventVSResponseEventList != null
				? behavioralConstraintVSEventVSResponseEventList.get(relation) : null;
		for (XOCEvent event : eventVSPrecedenceEventList.keySet()) {
			String eventId = event.getAttributes().get("id").toString();
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
			
			eventNode.add(generateEventSetNode(eventVSPrecedenceEventList.get(event), "precedence"));
			eventNode.add(generateEventSetNode(eventVSResponseEventList != null ? eventVSResponseEventList.get(event) : null, "response"));
			relationNode.add(eventNode);
		}
		
		return relationNode;
	}
	
	/**
	 * Tree node payload; JTree shows a node's user object through toString, so the display text is
	 * what appears.
	 */
	private class TreeEntry {
		private String key;
		private String displaytext;

		/**
		 * Uses the same string as key and display text.
		 */
		public TreeEntry(String key) {
			this(key, key);
		}
		public TreeEntry(String key, String displaytext) {
			this.key = key;
			this.displaytext = displaytext;
		}
		public String getKey() {
			return key;
		}
		public String getDisplayText() {
			return displaytext;
		}
		public String toString() {
			return getDisplayText();
		}
	}
	
	public static void main(String[] args) {
		
    }
}
