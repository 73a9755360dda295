/*
 * Shows, as a tree, the recorded instances of whichever edge is selected in a graph editor showing
 * a discovered model. showSelectedConstraint registers a selection listener on the editor's graph.
 * On each change that listener reads the cell's "type" attribute, derives a reference and an extra
 * type string, and calls updateConstraintInstances. That method clears the panel and builds a
 * fresh JTree rooted at the constraint id. It fills the tree from the model's discovery maps by
 * edge type, then adds the tree in a styled scroll pane. Private builders turn id maps and log
 * objects into DefaultMutableTreeNode hierarchies labelled through TreeEntry.
 */
package org.ralvovik.ocbc.discovery.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;
import com.fluxicon.slickerbox.ui.SlickerScrollBarUI;
import com.mxgraph.util.mxEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.OCBCModel;

public class ConstraintInstancePanel extends RoundedPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by a new tree on every update; the constructor's tree only shows a placeholder root
	 * until the first selection.
	 */
	private JTree mdtree;

	/**
	 * Dark-gray palette shared by the tree background, its cell renderer and the custom scroll
	 * bars, given as RGB components.
	 */
	public static final java.awt.Color COLOR_ENCLOSURE_BG = new Color(40, 40, 40);

	public static final java.awt.Color COLOR_NON_FOCUS = new Color(70, 70, 70);

	public static final java.awt.Color COLOR_LIST_BG = new Color(60, 60, 60);

	public static final java.awt.Color COLOR_LIST_BG_LOWER = new Color(45, 45, 45);

	public static final java.awt.Color COLOR_LIST_FG = new Color(180, 180, 180);
	public static final java.awt.Color COLOR_LIST_SELECTION_BG = new Color(80, 0, 0);
	public static final java.awt.Color COLOR_LIST_SELECTION_BG_LOWER = new Color(30, 10, 10);
	public static final java.awt.Color COLOR_LIST_SELECTION_FG = new Color(240, 240, 240);

	/**
	 * Fixed labels for category nodes of the tree.
	 */
	private static final String TREE_ROOT_NODE_EVENT = "Event";
	private static final String TREE_ROOT_NODE_OBJECT = "Object";
	private static final String TREE_ROOT_NODE_RELATION = "Relation";

	private static final String TREE_NODE_REFERENCES = "References";
	private static final String TREE_NODE_OBJECTMODEL = "ObjectModel";
	private static final String TREE_NODE_OBJECTS = "Objects";
	private static final String TREE_NODE_RELATIONS = "Relations";
	private static final String TREE_NODE_ATTRIBUTES = "Attributes";
	private static final String TREE_NODE_REFERREDEVENTS = "ReferredEvents";
	private static final String TREE_NODE_DEVIATIONS = "Deviations";

	public ConstraintInstancePanel(int aRadius, int anOuterBorder, int anInnerBorder) {
		super(aRadius, anOuterBorder, anInnerBorder);
		// Fixed 230-pixel width, as both maximum and preferred size, keeps the panel from growing
		// sideways when long ids appear.
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		this.setLayout(new GridLayout(1, 2));

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("selected constraint id: ");
		mdtree = new JTree(root);
		mdtree.setBackground(COLOR_ENCLOSURE_BG);
		mdtree.setForeground(Color.WHITE);
		// The cast relies on JTree's default renderer being a DefaultTreeCellRenderer; the colours
		// set here make unselected rows blend into the dark background.
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) mdtree.getCellRenderer();
		renderer.setBackground(COLOR_ENCLOSURE_BG);
		renderer.setBackgroundNonSelectionColor(COLOR_ENCLOSURE_BG);
		renderer.setBackgroundSelectionColor(COLOR_LIST_SELECTION_BG);
		renderer.setForeground(Color.WHITE);
		renderer.setTextNonSelectionColor(Color.WHITE);
		renderer.setTextSelectionColor(COLOR_LIST_SELECTION_FG);

		final JScrollPane treePane = new JScrollPane(mdtree);
		this.add(treePane);
	}

	/**
	 * Shows the instances of each relation selected in the editor of a discovered model: an
	 * activity relation's precedence or response events by its type, a class relation's objects of
	 * its source class with their related objects, an AOC relation's objects per event. Discovery
	 * records the object relations under the last event of the log.
	 */
	public void showSelectedConstraint(final BasicGraphEditor editor) {
		final mxGraph graph = editor.getGraphComponent().getGraph();
		// Registered once per call, so calling this method again on the same editor adds a second
		// listener and rebuilds the tree twice per selection change.
		graph.getSelectionModel().addListener(mxEvent.CHANGE, (sender, evt) -> {
			// instanceof is false for null too, so clearing the selection or selecting a
			// non-mxCell leaves the previous tree on screen.
			if (!(graph.getSelectionCell() instanceof mxCell)) {
				return;
			}
			mxCell cell = (mxCell) graph.getSelectionCell();
			String type = (String) cell.getAttributes().get("type");
			OCBCModel model = editor.getOCBCModel();
			if ("ActivityEdge".equals(type)) {
				String cardinalityType = (String) cell.getAttributes().get("CardinalityType");
				// Any CardinalityType containing "precedence" selects the precedence maps; every
				// other value, for example "response-1", falls to "response".
				updateConstraintInstances(cell, model, null,
						cardinalityType.contains("precedence") ? "precedence" : "response");
			} else if ("ClassEdge".equals(type) || "AOCEdge".equals(type)) {
				// The reference is the source vertex's value. The "(1)" prefix exists so
				// updateConstraintInstances can split on ")" and read the event id as the second
				// piece.
				updateConstraintInstances(cell, model, (String) cell.getSource().getValue(),
						"(1)" + model.getModelSourceLog().getLastEvent().getAttributes().get("id"));
			}
			// updateConstraintInstances swaps child components without revalidating, so layout and
			// repaint are triggered here after the swap.
			revalidate();
			repaint();
		});
	}

	/**
	 * Builds the tree for one selected edge. constraintId is the cell id and keys every discovery
	 * map. For activity edges additionalType is "precedence" or another value meaning response;
	 * for class and AOC edges it carries the selected event id after ")". reference is the class
	 * name that objects are filtered by.
	 */
	public void updateConstraintInstances(mxCell selectedCell, OCBCModel model, String reference,
			String additionalType) {
		System.out.println("updateConstraintInstances selectedCell Id: " + selectedCell.getId());

		String type = (String) selectedCell.getAttributes().get("type");
		String constraintId = selectedCell.getId();

		System.out.println("updateConstraintInstances type: " + type);

		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The constructor's GridLayout is replaced by a horizontal BoxLayout, and removeAll then
		// drops the old scroll pane so only the new tree is shown.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		this.removeAll();

		// create tree
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("selected constraint id: " + constraintId);

		mdtree = new JTree(root);
		mdtree.setBackground(COLOR_ENCLOSURE_BG);
		mdtree.setForeground(Color.WHITE);
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) mdtree.getCellRenderer();
		renderer.setBackground(COLOR_ENCLOSURE_BG);
		renderer.setBackgroundNonSelectionColor(COLOR_ENCLOSURE_BG);
		renderer.setBackgroundSelectionColor(COLOR_LIST_SELECTION_BG);
		renderer.setForeground(Color.WHITE);
		renderer.setTextNonSelectionColor(Color.WHITE);
		renderer.setTextSelectionColor(COLOR_LIST_SELECTION_FG);

		final JScrollPane treePane = new JScrollPane(mdtree);
		treePane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		treePane.setOpaque(false);
		// Create the slicker versions of the scrollbars
		treePane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		treePane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollBar vBar = treePane.getVerticalScrollBar();
		// Both bars get the same SlickerScrollBarUI colours so the scroll pane matches the dark
		// tree.
		vBar.setUI(new SlickerScrollBarUI(vBar, COLOR_ENCLOSURE_BG, new Color(160, 160, 160), COLOR_NON_FOCUS, 4, 12));
		JScrollBar hBar = treePane.getHorizontalScrollBar();
		hBar.setUI(new SlickerScrollBarUI(hBar, COLOR_ENCLOSURE_BG, new Color(160, 160, 160), COLOR_NON_FOCUS, 4, 12));

		if (type.equals("ActivityEdge")) {
			if (additionalType.equals("precedence")) {
				Map<String, List<String>> eventVSPrecedenceEventList = model.getModelDiscoveryResult()
						.getActivityEdgeVSEventVSPrecedenceEventList().get(constraintId);
				// Each event id becomes a child of the root, with its related events as "event id:
				// …" leaves.
				for (String eventId : eventVSPrecedenceEventList.keySet()) {
					DefaultMutableTreeNode eventAndRelatedEventListNode = generateEventInstanceNode(eventId,
							eventVSPrecedenceEventList.get(eventId));
					root.add(eventAndRelatedEventListNode);
				}
			} else {
				Map<String, List<String>> eventVSResponseEventList = model.getModelDiscoveryResult()
						.getActivityEdgeVSEventVSResponseEventList().get(constraintId);
				for (String eventId : eventVSResponseEventList.keySet()) {
					DefaultMutableTreeNode eventAndRelatedEventListNode = generateEventInstanceNode(eventId,
							eventVSResponseEventList.get(eventId));
					root.add(eventAndRelatedEventListNode);
				}
			}
			// for undirectional edges, search source and target
			String secondId = (String) selectedCell.getAttributes().get("SecondId");
			// something exists
			if (secondId != null) {

				// get source to target related
				Map<String, List<String>> eventVSPrecedenceEventListSecond = model.getModelDiscoveryResult()
						.getActivityEdgeVSEventVSPrecedenceEventList().get(secondId);
				for (String eventId : eventVSPrecedenceEventListSecond.keySet()) {
					// The "(precedence)" or "(response)" suffix tells these nodes apart from the
					// first relation's nodes, which may use the same event ids.
					DefaultMutableTreeNode eventAndRelatedEventListNodeSecond = generateEventInstanceNode(eventId + "(precedence)",
							eventVSPrecedenceEventListSecond.get(eventId));
					root.add(eventAndRelatedEventListNodeSecond);

				}
				Map<String, List<String>> eventVSResponseEventListSecond = model.getModelDiscoveryResult()
						.getActivityEdgeVSEventVSResponseEventList().get(secondId);
				for (String eventId : eventVSResponseEventListSecond.keySet()) {
					DefaultMutableTreeNode eventAndRelatedEventListNodeSecond = generateEventInstanceNode(eventId + "(response)",
							eventVSResponseEventListSecond.get(eventId));
					root.add(eventAndRelatedEventListNodeSecond);
				}
			}

		} else if (type.equals("ClassEdge")) {
			// [relationId][eventId][objectId][relatedObject Id list]
			Map<String, Map<String, Map<String, List<String>>>> relationIdVSEventIdVSObjectIdVSRelatedObjectIdList = model
					.getModelDiscovery().getClassModelDiscovery().getRelationIdVSEventIdVSObjectIdVSRelatedObjectIdList();

			XOCLog log = model.getModelSourceLog();
			// the selected event id follows the closing parenthesis
			String selectedEventId = additionalType.split("\\)")[1];
			// Both keys are checked first; when either is missing the root is left with no
			// children.
			if (relationIdVSEventIdVSObjectIdVSRelatedObjectIdList.containsKey(constraintId)
					&& relationIdVSEventIdVSObjectIdVSRelatedObjectIdList.get(constraintId)
							.containsKey(selectedEventId)) {
				Map<String, List<String>> objectIdVSRelatedObjectIdList = relationIdVSEventIdVSObjectIdVSRelatedObjectIdList
						.get(constraintId).get(selectedEventId);
				// A HashMap, so the children appear in hash order rather than the discovery map's
				// order.
				Map<String, List<String>> objectIdVSReferenceRelatedObjectIdList = new HashMap<String, List<String>>();
				XOCEvent event = log.getIdVSEventMap().get(selectedEventId);
				// Objects are resolved in the selected event's object model, not the whole log.
				// Only those whose "class" attribute equals reference are kept. With reference
				// "Order", an object of class "Order" is kept and one of class "Item" is dropped.
				for (String objectId : objectIdVSRelatedObjectIdList.keySet()) {
					XOCObject object = event.getObjectModel().getObjectById(objectId);
					String className = object.getAttributes().get("class").toString();
					if (className.equals(reference)) {
						objectIdVSReferenceRelatedObjectIdList.put(objectId,
								objectIdVSRelatedObjectIdList.get(objectId));
					}
				}
				addNodeAndRelatedNodeHierarchy(root, objectIdVSReferenceRelatedObjectIdList);
			}
		} else if (type.equals("AOCEdge")) {
			// [eventId][relationId][relatedObjectId][relatedNeventObjectIdList]
			Map<String, Map<String, Map<String, List<String>>>> eventIdVSRelationIdVSObjectVSEventList = model
					.getModelDiscovery().getAOCEdgeDiscovery().getEventIdVSRelationIdVSObjectVSEventList();
			// [relationId][event][relatedObjectIdList]
			Map<String, Map<String, List<String>>> relationIdVSEventVSRelatedObjectList = model.getModelDiscovery()
					.getAOCEdgeDiscovery().getRelationIdVSEventVSObjectList();

			// When called from the selection listener, reference is this same source value, so the
			// first branch is taken whenever the relation id has an entry. The backward branch
			// runs only when it has none.
			mxCell sourceCell = (mxCell) selectedCell.getSource();
			String sourceName = (String) (sourceCell.getValue());
			// from event to object
			if (sourceName.equals(reference) && relationIdVSEventVSRelatedObjectList.containsKey(constraintId)) {
				// [relationId][eventId][objectIdList]
				Map<String, List<String>> eventVSObjectList = relationIdVSEventVSRelatedObjectList.get(constraintId);
				// Each event id becomes a node whose children are the object ids recorded for it
				// under this relation.
				addNodeAndRelatedNodeHierarchy(root, eventVSObjectList);
			}
			// backward check
			else if (additionalType != null) {
				XOCLog log = model.getModelSourceLog();
				// the selected event id follows the closing parenthesis
				String selectedEventId = additionalType.split("\\)")[1];

				// Linear scan over every event by its "id" attribute. Each event whose id matches
				// adds its nodes again.
				for (XOCEvent event : log.getAllEvents()) {
					// Events are matched by the string form of their "id" attribute, the same key
					// the discovery map uses.
					String eventId = event.getAttributes().get("id").toString();
					if (eventId.equals(selectedEventId)) {
						// only the last event has entries
						if (eventIdVSRelationIdVSObjectVSEventList.containsKey(eventId)
								&& eventIdVSRelationIdVSObjectVSEventList.get(eventId).containsKey(constraintId)) {
							Map<String, List<String>> ObjectIdVSRelatedEventIdList = eventIdVSRelationIdVSObjectVSEventList
									.get(eventId).get(constraintId);

							addNodeAndRelatedNodeHierarchy(root, ObjectIdVSRelatedEventIdList);
						}

					}
				}
			}

		}
		// Row 0 is the root; expanding it shows its first level of children while deeper levels
		// stay collapsed.
		mdtree.expandRow(0);
		this.add(treePane);
	}

	/**
	 * Returns a node labelled with eventId whose children are one "event id: " leaf per related
	 * id, in list order; an empty list yields a leaf node.
	 */
	private DefaultMutableTreeNode generateEventInstanceNode(String eventId, List<String> relatedEventList) {
		DefaultMutableTreeNode eventInstanceNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
		for (String relatedEventId : relatedEventList) {
			eventInstanceNode
					.add(new DefaultMutableTreeNode(new TreeEntry("event id: " + relatedEventId)));
		}
		return eventInstanceNode;
	}

	/**
	 * Builds three levels: event, then each object id, then that object's related object ids.
	 */
	private DefaultMutableTreeNode generateEventAndObjectHierarchy(String eventId,
			Map<String, List<String>> objectIdVSRelatedObjectIdList) {
		DefaultMutableTreeNode eventInstanceNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
		for (String objectId : objectIdVSRelatedObjectIdList.keySet()) {
			DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(objectId);
			eventInstanceNode.add(objectNode);
			for (String relatedObjectId : objectIdVSRelatedObjectIdList.get(objectId)) {
				objectNode.add(new DefaultMutableTreeNode(new TreeEntry(relatedObjectId)));
			}
		}
		return eventInstanceNode;
	}

	/**
	 * Adds nodes straight under root instead of returning one. Top nodes hold the raw id string
	 * and children hold TreeEntry, but both render as the same text because TreeEntry.toString
	 * returns its display text.
	 */
	private void addNodeAndRelatedNodeHierarchy(DefaultMutableTreeNode root,
			Map<String, List<String>> nodeVSRelatedNodeList) {
		for (String nodeId : nodeVSRelatedNodeList.keySet()) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeId);
			root.add(node);
			for (String relatedNodeId : nodeVSRelatedNodeList.get(nodeId)) {
				node.add(new DefaultMutableTreeNode(new TreeEntry(relatedNodeId)));
			}
		}
	}

	/**
	 * Lists each attribute as "key : value" under an "Attributes" node, using the value's
	 * toString.
	 */
	private DefaultMutableTreeNode generateAttributesNode(XAttributeMap attributes) {
		DefaultMutableTreeNode attributesNode = new DefaultMutableTreeNode(new TreeEntry(TREE_NODE_ATTRIBUTES));
		for (String key : attributes.keySet()) {
			attributesNode
					.add(new DefaultMutableTreeNode(new TreeEntry(key + " : " + attributes.get(key).toString())));
		}
		return attributesNode;
	}

	/**
	 * Collects the events up to and including the selected one, by order number, whose related
	 * objects include an object with the same "id" attribute string. An event listing the object
	 * twice adds its id twice.
	 */
	private DefaultMutableTreeNode generateReferredEventsNode(XOCObject object, XOCLog log, XOCEvent selectedEvent) {
		DefaultMutableTreeNode referredEventsNode = new DefaultMutableTreeNode(new TreeEntry(TREE_NODE_REFERREDEVENTS));
		for (XOCEvent event : log.getAllEvents()) {
			// 只显示出现在之前时刻的事件
			if (event.getOrderNum() <= selectedEvent.getOrderNum()) {
				for (XOCObject reference : event.getRelatedObjects()) {
					if (reference.getAttributes().get("id").toString()
							.equals(object.getAttributes().get("id").toString())) {
						referredEventsNode.add(new DefaultMutableTreeNode(new TreeEntry(
								event.getAttributes().get("id").toString())));
					}
				}
			}

		}
		return referredEventsNode;
	}

	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		// Labels the node by the object's id and then lists every attribute, id included, as a
		// "key : value" child.
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(
				new TreeEntry(object.getAttributes().get("id").toString()));
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(
					new DefaultMutableTreeNode(new TreeEntry(key + " : " + object.getAttributes().get(key).toString())));
		}
		return objectNode;
	}

	/**
	 * Wraps one generateObjectNode child per object, in list order, under a node labelled name.
	 */
	private DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (XOCObject object : objects) {
			objectSetNode.add(generateObjectNode(object));
		}
		return objectSetNode;
	}

	/**
	 * Same layout as generateObjectNode, applied to a relation's attributes.
	 */
	private DefaultMutableTreeNode generateRelationNode(XOCORelation relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(
				new TreeEntry(relation.getAttributes().get("id").toString()));
		for (String key : relation.getAttributes().keySet()) {
			relationNode.add(new DefaultMutableTreeNode(
					new TreeEntry(key + " : " + relation.getAttributes().get(key).toString())));
		}
		return relationNode;
	}

	/**
	 * Wraps one generateRelationNode child per relation, in list order, under a node labelled
	 * name.
	 */
	private DefaultMutableTreeNode generateRelationSetNode(List<XOCORelation> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (XOCORelation relation : relations) {
			relationSetNode.add(generateRelationNode(relation));
		}
		return relationSetNode;
	}

	/**
	 * User object for tree nodes: key and display text are held apart, but the one-argument
	 * constructor sets both to the same string.
	 */
	private class TreeEntry {
		private String key;
		private String displaytext;

		public TreeEntry(final String key) {
			this(key, key);
		}

		public TreeEntry(final String key, final String displaytext) {
			this.key = key;
			this.displaytext = displaytext;
		}

		public String getKey() {
			return key;
		}

		public String getDisplayText() {
			return displaytext;
		}

		/**
		 * JTree's default renderer labels a node by its user object's toString, so this decides
		 * the text shown.
		 */
		@Override
		public String toString() {
			return getDisplayText();
		}
	}

}
