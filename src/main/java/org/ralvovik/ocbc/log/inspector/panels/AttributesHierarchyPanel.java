/*
 * Shows details of the selected log elements as two expandable trees. One tree is for an event:
 * its attributes, its referenced objects, and either its own object-model update or a supplied
 * object model. The other tree is shared by object nodes and object relations. Each update method
 * builds a fresh DefaultMutableTreeNode hierarchy from the log model through the private generate
 * helpers, hands it to the matching CreateTreePanel, then may expand its rows. Every label is a
 * TreeEntry, whose display text is what the tree shows. The constructor fills both trees with
 * placeholder content before adding them, so each already holds a root when first shown.
 */
package org.ralvovik.ocbc.log.inspector.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.log.model.impl.XOCEventImpl;
import org.ralvovik.ocbc.log.model.impl.XOCLogImpl;
import org.ralvovik.ocbc.log.model.impl.XOCObjectImpl;
import org.ralvovik.ocbc.log.model.impl.XOCObjectModelImpl;

public class AttributesHierarchyPanel extends RoundedPanel {

	private static final long serialVersionUID = 1L;

	private CreateTreePanel eventTreePanel;
	private CreateTreePanel objectTreePanel;
	
	/**
	 * Dark palette given as RGB triples; the constructor applies the enclosure background to this
	 * panel.
	 */
	public static final Color COLOR_ENCLOSURE_BG = new Color(40, 40, 40);
	public static final Color COLOR_NON_FOCUS = new Color(70, 70, 70);
	public static final Color COLOR_LIST_BG = new Color(60, 60, 60);
	public static final Color COLOR_LIST_BG_LOWER = new Color(45, 45, 45);
	public static final Color COLOR_LIST_FG = new Color(180, 180, 180);
	public static final Color COLOR_LIST_SELECTION_BG = new Color(80, 0, 0);
	public static final Color COLOR_LIST_SELECTION_BG_LOWER = new Color(30, 10, 10);
	public static final Color COLOR_LIST_SELECTION_FG = new Color(240, 240, 240);

	private static final String TREE_ROOT_NODE_EVENT = "Event";
	private static final String TREE_ROOT_NODE_OBJECT = "Object";
	private static final String TREE_ROOT_NODE_RELATION = "Relation";
	private static final String TREE_NODE_REFERENCES = "References";
	private static final String TREE_NODE_OBJECTMODEL = "ObjectModel";

	private static final String TREE_NODE_OBJECTS = "Objects";
	private static final String TREE_NODE_RELATIONS = "Relations";
	private static final String TREE_NODE_ATTRIBUTES = "Attributes";
	private static final String TREE_NODE_REFERREDEVENTS = "ReferredEvents";
	
	private boolean simplifiedFlag = true;
	private XOCLogBrowser logBrowser;
	/**
	 * eventPanelFlag and objectPanelFlag decide which trees are added, but both trees are still
	 * built and updated even when not added. logBrowser may be null, which only turns off the
	 * simplified-mode object lookup in updateNodeAttributes.
	 */
	public AttributesHierarchyPanel(XOCLogBrowser logBrowser, int aRadius, int anOuterBorder, int anInnerBorder
			, boolean eventPanelFlag, boolean objectPanelFlag) {
		super(aRadius, anOuterBorder, anInnerBorder);
		this.logBrowser = logBrowser;
		setBackground(COLOR_ENCLOSURE_BG);
		setMaximumSize(new Dimension(230, 1000));
		setPreferredSize(new Dimension(230, 1000));
		// This grid layout lasts only briefly: the update calls below replace it with a horizontal
		// BoxLayout before any tree is added, so the trees end up laid out left to right.
		setLayout(new GridLayout(1, 2));
		
		this.eventTreePanel = new CreateTreePanel(new DefaultMutableTreeNode("no event is selected"),
				"selected_event");
		this.objectTreePanel = new CreateTreePanel(new DefaultMutableTreeNode("no object is selected"),
				"selected_object");
		
		// An empty event has no "id" attribute, so it takes the placeholder branch of the id
		// check; true lists the event's own object-model update.
		updateEventAttributes(new XOCEventImpl(), true, new XOCObjectModelImpl());
		// With both object and event null, the "no node is selected" path runs, so the object tree
		// starts with a placeholder root.
		updateNodeAttributes(null, null, new XOCLogImpl(), new ArrayList<XOCObject>(), new ArrayList<XOCORelation>());

		if (eventPanelFlag) {
			this.add(this.eventTreePanel);
		}
		if (objectPanelFlag) {
			this.add(this.objectTreePanel);
		}

	}
	
	/**
	 * With flag true, shows the event's own object-model update and expands the tree. With false,
	 * shows shownObjectModel instead and skips the expansion step.
	 */
	public void updateEventAttributes(XOCEvent event, boolean flag, XOCObjectModel shownObjectModel) {
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Re-applied on every update, so calling this method also resets the panel's layout to a
		// horizontal BoxLayout.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		String eventId;
		if(event.getAttributes().get("id")==null)
		{
			eventId = "no event selected";
		}
		else
		{
			eventId = event.getAttributes().get("id").toString();
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				"Event complex");
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(TREE_ROOT_NODE_EVENT);
		root.add(eventNode);
		DefaultMutableTreeNode eventAttributes = generateAttributesNode(event.getAttributes());
		eventNode.add(eventAttributes);
		
		List<XOCObject> relatedObjectSet = event.getRelatedObjects();
		DefaultMutableTreeNode references = generateObjectSetNode(relatedObjectSet,
				TREE_NODE_REFERENCES + "(" + relatedObjectSet.size() + ")");
		root.add(references);

		List<XOCObject> objectSet;
		List<XOCORelation> objectRelationSet;
		DefaultMutableTreeNode objectModleTreeNode;
		if (flag) {  
			objectSet = event.getObjectModelUpdate().getObjectSet();
			objectRelationSet = event.getObjectModelUpdate().getObjectRelationSet();
			objectModleTreeNode = new DefaultMutableTreeNode(new TreeEntry("ObjectModelUpdate", "ObjectModelUpdate"));
			
		} else {
			objectSet = shownObjectModel.getObjectSet();
			objectRelationSet = shownObjectModel.getObjectRelationSet();
			objectModleTreeNode = new DefaultMutableTreeNode(new TreeEntry("ObjectModel", "ObjectModel"));
		}
		
		
		objectModleTreeNode.add(generateObjectSetNode(objectSet,
				TREE_NODE_OBJECTS+"("+objectSet.size()+")"));
		objectModleTreeNode.add(generateRelationSetNode(objectRelationSet,
				TREE_NODE_RELATIONS + "(" + objectRelationSet.size() + ")"));
		
		root.add(objectModleTreeNode);

		eventTreePanel.updateTreePanel(root, "selected_event");
		JTree eventTree = eventTreePanel.getJTree();
		
		if (flag) {
			// getRowCount is read again on each pass, and expanding row i inserts its children
			// right after it. The loop therefore reaches and expands those children too, opening
			// every level of the tree.
			for (int i = 0; i < eventTree.getRowCount(); i++) {
				eventTree.expandRow(i);
			}
		}
		
	
	}

	/**
	 * Builds the object tree for a selected object, or for an event when object is null. When
	 * object is non-null, or when both object and event are null, the two relevance lists are
	 * iterated directly and must not be null.
	 */
	public void updateNodeAttributes(XOCObject object, XOCEvent event, XOCLog log,
			List<XOCObject> relevantObjectList, List<XOCORelation> relevantObjectRelationList) {
		System.out.println("enter updateObjectAttributes");
		// In simplified graph mode, the passed object is swapped for the object with the same "id"
		// in the event's object-model update map, so the tree shows the object as that event
		// recorded it. This path calls event.getObjectModelUpdate(), so event must be non-null
		// whenever an object with an id arrives here.
		if (logBrowser != null 
				&& logBrowser.getGraphPanel() != null 
				&& logBrowser.getGraphPanel().getSimplifiedFlag()) {
			if (object != null
					&& object.getAttributes() != null
					&& object.getAttributes().containsKey("id")) {
				String objectId = object.getAttributes().get("id").toString();
				object = (XOCObject) event.getObjectModelUpdate().generateIdVSObjectMap().get(objectId);
			}
			
		}
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		
		String rootLabel = null;
		// The object's id wins when both object and event are given. With only an event, the root
		// shows the event id and gets no children. The placeholder object made when both are null
		// lets the sections below be built from the given lists.
		if (object == null && event == null) {
			rootLabel = "no node is selected";
			object = new XOCObjectImpl("");
		} else if (object != null){
			rootLabel = object.getAttributes().get("id").toString();
		} else if (event != null){
			rootLabel = event.getAttributes().get("id").toString();
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootLabel);

		if (object != null) {
			DefaultMutableTreeNode objectAttributes = generateAttributesNode(object.getAttributes());
			root.add(objectAttributes);

			DefaultMutableTreeNode relevantObjects = generateRelevantObjectsNode(relevantObjectList);
			root.add(relevantObjects);

			DefaultMutableTreeNode relevantRelations = generateRelevantObjectRelationsNode(relevantObjectRelationList);
			root.add(relevantRelations);
			
			
			DefaultMutableTreeNode referredEvents = generateReferredEventsNode(object, log);
			root.add(referredEvents);
		}

		objectTreePanel.updateTreePanel(root, "selected_object");
		JTree objectTree = objectTreePanel.getJTree();
		// Unlike the event tree, this tree is fully expanded on every call, by the same growing
		// row loop.
		for (int i = 0; i < objectTree.getRowCount(); i++) {
			objectTree.expandRow(i);
		}
		
	}
	
	

	/**
	 * Reuses the object tree to show a relation. The root reads "Relation: " plus the relation id,
	 * or a placeholder when it has none, with a single Attributes child, and it replaces whatever
	 * was displayed before.
	 */
	public void updateObjectRelationAttributes(XOCORelation relation, XOCLog log) {
		System.out.println("enter updateObjectAttributes");
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		String objectId;
		if (relation.getAttributes().get("id") == null) {
			objectId = "no object selected";
		} else {
			objectId = relation.getAttributes().get("id").toString();
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Relation: " + objectId);

		DefaultMutableTreeNode objectAttributes = generateAttributesNode(relation.getAttributes());
		root.add(objectAttributes);

		objectTreePanel.updateTreePanel(root, "selected_object_relation");
		JTree objectTree = objectTreePanel.getJTree();
		for (int i = 0; i < objectTree.getRowCount(); i++) {
			objectTree.expandRow(i);
		}
	}
	
	
	/**
	 * Each map entry becomes a child labelled "key : value" in the map's key order; every value
	 * must be non-null because toString is called on it.
	 */
	private DefaultMutableTreeNode generateAttributesNode(XAttributeMap attributes) {
				
		DefaultMutableTreeNode attributesNode = new DefaultMutableTreeNode(new TreeEntry(TREE_NODE_ATTRIBUTES,
				TREE_NODE_ATTRIBUTES));
		for (String key : attributes.keySet()) {
			attributesNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : " + attributes.get(key).toString())));
		}
		return attributesNode;
	}

	private DefaultMutableTreeNode generateRelevantObjectsNode(List<XOCObject> relevantObjectList) {
		DefaultMutableTreeNode relevantObjectsNode = new DefaultMutableTreeNode(new TreeEntry("relevant objects"));

		for (XOCObject object : relevantObjectList) {
			relevantObjectsNode.add(generateObjectNode(object));
		}
		return relevantObjectsNode;
	}

	private DefaultMutableTreeNode generateRelevantObjectRelationsNode(
			List<XOCORelation> relevantObjectRelationList) {
		DefaultMutableTreeNode relevantObjectRelationsNode = new DefaultMutableTreeNode(
				new TreeEntry("relevant relations"));
		for (XOCORelation objectRelation : relevantObjectRelationList) {
			relevantObjectRelationsNode.add(generateRelationNode(objectRelation));
		}
		return relevantObjectRelationsNode;
	}

	/**
	 * Scans every event's related objects and compares "id" strings, so the cost grows with the
	 * number of events times their references. An event is listed once per matching reference, so
	 * an event referencing the same object twice appears twice, and entries follow the log's event
	 * order.
	 */
	private DefaultMutableTreeNode generateReferredEventsNode(XOCObject object, XOCLog log) {
		DefaultMutableTreeNode referredEventsNode = new DefaultMutableTreeNode(
				new TreeEntry(TREE_NODE_REFERREDEVENTS, TREE_NODE_REFERREDEVENTS));
		for (XOCEvent event : log.getAllEvents()) {
			for (XOCObject reference : event.getRelatedObjects()) {
				if (reference.getAttributes().get("id").toString().equals(object.getAttributes().get("id").toString())) {
					referredEventsNode.add(new DefaultMutableTreeNode(
							new TreeEntry(event.getAttributes().get("id").toString())));
				}
			}
		}
		return referredEventsNode;
	}

	/**
	 * The node is labelled with the object's id, and the id appears again among the children
	 * because every key, "id" included, is listed.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {		
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(
				new TreeEntry(object.getAttributes().get("id").toString()));
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(
					new TreeEntry(key + " : " + object.getAttributes().get(key).toString())));
		}
		return objectNode;
	}

	private DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name, name));
		for (XOCObject object : objects) {
			objectSetNode.add(generateObjectNode(object));
		}
		return objectSetNode;
	}

	private DefaultMutableTreeNode generateRelationNode(XOCORelation relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(
				new TreeEntry(relation.getAttributes().get("id").toString()));
		for (String key : relation.getAttributes().keySet()) {
			relationNode.add(new DefaultMutableTreeNode(
					new TreeEntry(key + " : " + relation.getAttributes().get(key).toString())));
		}
		return relationNode;
	}

	private DefaultMutableTreeNode generateRelationSetNode(List<XOCORelation> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name, name));
		for (XOCORelation relation : relations) {
			relationSetNode.add(generateRelationNode(relation));
		}
		return relationSetNode;
	}

	/**
	 * Tree nodes render their user object through toString, so displaytext is what the tree shows;
	 * the one-argument constructor uses the same string as both key and display text.
	 */
	private class TreeEntry {

		private String key;
		private String displaytext;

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
}
