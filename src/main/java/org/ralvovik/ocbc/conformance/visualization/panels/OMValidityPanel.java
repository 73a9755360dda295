/*
 * Builds a three-pane Swing view that compares an object-centric event log, the object-model
 * deviations found for its events, and the OCBC class model, each as a JTree inside a
 * CreateTreePanel. The constructor builds the log tree first because the deviation tree's
 * selection listener writes into that tree through the objectModelListTree field. Per-event
 * subtrees in both event trees start with a placeholder child and are rebuilt on every expansion.
 * The deviation tree reads checker results that createDeviationHierarchy copies into fields.
 * generateDeviatingClassRelationSetNodeForOneEvent filters those results down to one event by
 * comparing the event's order number with deviation intervals.
 */
package org.ralvovik.ocbc.conformance.visualization.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.conformance.checkers.ObjectModelValidityChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;

public class OMValidityPanel extends RoundedPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Tree of the log pane; set in createObjectModelListHierarchy and read by the deviation tree's
	 * selection listener, so it must be assigned before any deviation node can be selected.
	 */
	private JTree objectModelListTree;

	private JPanel objectModelListPane;
	private JPanel classModelPane;
	private JPanel deviationPane;

	/**
	 * Source of the conformance results; only read while the deviation tree is built.
	 */
	private ResultTextView resultTextView;
	private XOCLog log;
	private OCBCModel model;
	/**
	 * For each deviating event, the object relations reported as deviating; events missing from
	 * the map yield an empty relation list node.
	 */
	private Map<XOCEvent, List<XOCORelation>> eventVSDeviatingObjectRelationListMap;
	/**
	 * Text lines shown as the children of each deviating object relation node.
	 */
	private Map<XOCORelation, List<String>> deviatingObjectRelationVSContentListMap;
	/**
	 * Objects reported against the source always cardinality of a class relation, across the whole
	 * log; narrowed per event before display.
	 */
	private Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectList;
	/**
	 * Same as the source map but for the target always cardinality.
	 */
	private Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectList;
	/**
	 * Intervals of event order numbers during which a class relation is violated; a null second
	 * value means the interval is still open at the end of the log.
	 */
	private Map<ClassEdge, List<Pair<Integer, Integer>>> violatedClassRelationVSStartAndEndPairList;
	/**
	 * Deviation intervals per object, in the same form; every object listed in the two
	 * violated-object maps is looked up here.
	 */
	private Map<XOCObject, List<Pair<Integer, Integer>>> deviatingObjectVSStartAndEndPairList;

	/**
	 * Stores the inputs and then builds the log, class model and deviation panes in that order, so
	 * the log tree exists before the deviation tree's listener can use it.
	 */
	public OMValidityPanel(ResultTextView resultTextView_, XOCLog log_,
			OCBCModel model_) {
		this.resultTextView = resultTextView_;
		this.log = log_;
		this.model = model_;

		setMaximumSize(new Dimension(230, 1000));
		setPreferredSize(new Dimension(230, 1000));
		// With one row set, GridLayout derives the column count from the number of components, so
		// the three panes sit side by side in the order they are added.
		setLayout(new GridLayout(1, 2));
		setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));

		this.objectModelListPane = createObjectModelListHierarchy(this.log);
		this.classModelPane = createClassModelHierarchy(this.model);
		this.deviationPane = createDeviationHierarchy(this.resultTextView);

		// Adding order sets the screen order: log on the left, deviations in the middle, class
		// model on the right.
		this.add(this.objectModelListPane);
		this.add(this.deviationPane);
		this.add(this.classModelPane);
	}

	/**
	 * Pulls every result map from the checker into fields, creates one collapsed node per
	 * deviating event, and attaches listeners that mirror selections into the log tree and fill
	 * event nodes lazily when they are expanded.
	 */
	public JPanel createDeviationHierarchy(ResultTextView resultTextView) {
		ObjectModelValidityChecking objectModelValidityChecker = resultTextView
				.getConformanceCheckingResultView()
				.getObjectModelValidityChecker();
		List<XOCEvent> deviatingEventList = objectModelValidityChecker
				.getDeviatingEventList();
		// These assignments must happen before the listeners run, since the expansion listener and
		// generateDeviatingClassRelationSetNodeForOneEvent read the fields instead of the checker.
		this.eventVSDeviatingObjectRelationListMap = objectModelValidityChecker
				.getEventVSDeviatingObjectRelationListMap();
		this.deviatingObjectRelationVSContentListMap = objectModelValidityChecker
				.getDeviatingObjectRelationVSContentListMap();
		this.violatedSourceClassRelationVSObjectList = objectModelValidityChecker
				.getViolatedSourceClassRelationVSObjectListMap();
		this.violatedTargetClassRelationVSObjectList = objectModelValidityChecker
				.getViolatedTargetClassRelationVSObjectListMap();
		this.violatedClassRelationVSStartAndEndPairList = objectModelValidityChecker
				.getViolatedClassRelationVSStartAndEndPairListMap();
		this.deviatingObjectVSStartAndEndPairList = objectModelValidityChecker
				.getDeviatingObjectVSStartAndEndPairListMap();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				"object_model_list");

		/**
		 * create object model nodes
		 */
		for (XOCEvent event : deviatingEventList) { // retrieval deviating
													// objectModels from the
													// log level
			String eventId = event.getAttributes().get("id").toString();
			// The name "object_model-<id>" is what both expansion listeners parse back into an
			// event id, and what findPathByNames compares between the trees.
			DefaultMutableTreeNode objectModle = new DefaultMutableTreeNode(
					new TreeEntry("object_model-" + eventId));
			// Placeholder child so the node shows an expand handle; it is dropped when the node is
			// expanded.
			objectModle.add(new DefaultMutableTreeNode(new TreeEntry(
					"object_relation_list")));
			root.add(objectModle);
		}

		final CreateTreePanel deviationTreePanel = new CreateTreePanel(root,
				"output: deviations");
		final JTree mdtree = deviationTreePanel.getJTree();

		// Each selection change in the deviation tree moves the log tree selection to the matching
		// node, as far down as the log tree currently has matching nodes.
		mdtree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				System.out
						.println("tree node selection change in deviation");
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) mdtree
						.getLastSelectedPathComponent();
				/* if nothing is selected */
				if (node == null) {
					return;
				}
				String nodeName = node.getUserObject().toString();
				System.out.println("lastPath: " + nodeName);
				int level = node.getPath().length;
				System.out.println("level: " + level);
				System.out.println("e.getPath(): " + e.getPath().toString());

				// Selecting a node in the deviation tree selects the same path in the log tree.
				// Both trees use the same "object_model-<eventId>" names under roots with the same
				// name, but the paths hold different node objects, so the log tree path is found
				// by matching node names down to the deepest node that exists in the log tree.
				TreePath logTreePath = findPathByNames(objectModelListTree, e.getPath());
				objectModelListTree.setSelectionPath(logTreePath);
				objectModelListTree.scrollPathToVisible(logTreePath);
			}

		});

		// Rebuilds an event's deviation subtree on every expansion: one child for its deviating
		// object relations and one for the class relations violated at that event.
		mdtree.addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {
			}

			@Override
			public void treeWillExpand(TreeExpansionEvent operation)
					throws ExpandVetoException {
				System.out
						.println("tree open in deviating tree: "
								+ operation.getPath());
				DefaultMutableTreeNode expandedNode = ((DefaultMutableTreeNode) operation
						.getPath().getLastPathComponent());
				String nodeName = expandedNode.getUserObject().toString();
				System.out.println("nodeName: " + nodeName);
				// Node names follow the pattern "object_model-<eventId>". All after the prefix is
				// the id, so an event id may itself contain '-'.
				String firstPart = nodeName.split("-")[0];
				if (firstPart.equals("object_model")) {
					String eventId = nodeName.substring("object_model-".length());
					System.out.println("eventId: " + eventId);
					XOCEvent expandedEvent = OMValidityPanel.this.log
							.getIdVSEventMap().get(eventId);
					// Clearing first keeps repeated expansions from stacking duplicate children
					// under the same event node.
					expandedNode.removeAllChildren();

					// Null when the event has no deviating object relations; the set node builder
					// then returns an empty list node.
					List<XOCORelation> relationList = OMValidityPanel.this.eventVSDeviatingObjectRelationListMap
							.get(expandedEvent);

					/** add deviating object relations */
					expandedNode
							.add(OMValidityPanel.this
									.generateDeviatingObjectRelationSetNode(
											relationList,
											OMValidityPanel.this.deviatingObjectRelationVSContentListMap,
											"object_relation_list"));

					/** add deviating class relations */
					expandedNode
							.add(OMValidityPanel.this
									.generateDeviatingClassRelationSetNodeForOneEvent(
											expandedEvent, "class_relation_list"));
				}
			}

		});

		return deviationTreePanel;
	}

	/**
	 * Builds a static tree of the class model with two branches, one listing class names and one
	 * listing class relations with their endpoints and cardinalities; nothing is loaded lazily
	 * here.
	 */
	public CreateTreePanel createClassModelHierarchy(OCBCModel model) {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				"class_model");
		/**
		 * add class list
		 */
		root.add(generateClassSetNode(model.getAllClasses(), "class_list"));
		/**
		 * add class relation list
		 */
		root.add(generateClassRelationSetNode(model.getAllClassRelations(),
				"class_relation_list"));
		final CreateTreePanel classModelPanel = new CreateTreePanel(root,
				"input: OCBC model");

		return classModelPanel;
	}

	/**
	 * Builds the log tree with one collapsed node per event, in the order getAllEvents returns
	 * them, and fills an event's objects and object relations from the log only when the node is
	 * expanded.
	 */
	public CreateTreePanel createObjectModelListHierarchy(XOCLog log) {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				"object_model_list");
		/** create object model nodes */
		for (XOCEvent event : log.getAllEvents()) { // retrieval objectModels
													// from the log level
			String eventId = event.getAttributes().get("id").toString();
			event.getObjectModel();
			/** has not been expanded */
			DefaultMutableTreeNode objectModle = new DefaultMutableTreeNode(
					new TreeEntry("object_model-" + eventId));
			// Placeholder child that makes the event node expandable before its object model has
			// been built.
			objectModle.add(new DefaultMutableTreeNode(new TreeEntry(
					"fakingNode")));

			root.add(objectModle);
		}

		final CreateTreePanel objectModelListPanel = new CreateTreePanel(root,
				"input: XOC log");
		// Kept in a field so the deviation tree's selection listener can drive this tree.
		this.objectModelListTree = objectModelListPanel.getJTree();

		// On expansion of an event node, replaces the placeholder with the object list and object
		// relation list of the event's complete object model from createCompleteObjectModel.
		objectModelListTree.addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {
			}

			@Override
			public void treeWillExpand(TreeExpansionEvent event)
					throws ExpandVetoException {
				DefaultMutableTreeNode expandedNode = ((DefaultMutableTreeNode) event
						.getPath().getLastPathComponent());
				String nodeName = expandedNode.getUserObject().toString();

				// Names of other nodes, such as "object_list" or "key : value" lines, do not split
				// to "object_model", so only event nodes are rebuilt.
				String firstPart = nodeName.split("-")[0];

				if (firstPart.equals("object_model")) {
					String eventId = nodeName.substring("object_model-".length());
					XOCEvent expandedEvent = log.getIdVSEventMap().get(eventId);

					// Removing children before adding keeps re-expansion from duplicating the
					// object and relation lists.
					expandedNode.removeAllChildren();

					XOCObjectModel completeObjectModel = log
							.createCompleteObjectModel(expandedEvent);

					expandedNode.add(generateObjectSetNode(
							completeObjectModel.getObjectSet(), "object_list"));

					expandedNode
							.add(generateObjectRelationSetNode(
									completeObjectModel.getObjectRelationSet(),
									"object_relation_list"));
				}

				System.out.println("tree open: " + event.getPath());
				System.out.println("lastPath: " + nodeName);

			}

		});

		return objectModelListPanel;
	}

	/**
	 * Walks the given tree from its root, matching each later component of sourcePath by toString
	 * against the current node's children, and returns the deepest prefix that matched; the source
	 * root itself is never compared.
	 */
	private TreePath findPathByNames(JTree tree, TreePath sourcePath) {
		TreeModel treeModel = tree.getModel();
		Object current = treeModel.getRoot();
		TreePath path = new TreePath(current);
		Object[] names = sourcePath.getPath();
		// Example: source path [root, object_model-7, object_relation_list, r3] against a log tree
		// whose object_model-7 was never expanded matches object_model-7, then finds only
		// fakingNode, and returns [root, object_model-7].
		for (int i = 1; i < names.length; i++) {
			Object match = null;
			for (int j = 0; j < treeModel.getChildCount(current); j++) {
				Object child = treeModel.getChild(current, j);
				// Comparing display text is needed because the two trees hold different node
				// objects; when names repeat among siblings, the first child wins.
				if (child.toString().equals(names[i].toString())) {
					match = child;
					break;
				}
			}
			// Stopping at the first missing name means the result is never empty: at least the log
			// tree root is returned.
			if (match == null) {
				break;
			}
			current = match;
			path = path.pathByAddingChild(current);
		}
		return path;
	}

	/**
	 * Makes a node labelled with the object's id attribute, with one "key : value" child per
	 * attribute, so the id is shown again among the children; every attribute value, id included,
	 * must be non-null since each is rendered with toString.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(
				new TreeEntry(object.getAttributes().get("id").toString()));

		// Child order follows the iteration order of the attribute key set.
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : "
					+ object.getAttributes().get(key).toString())));
		}
		return objectNode;
	}

	/**
	 * Wraps one node per object, in list order, under a node with the given label; an empty list
	 * yields a label node with no children.
	 */
	private DefaultMutableTreeNode generateObjectSetNode(
			List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name));
		for (XOCObject object : objects) {
			objectSetNode.add(generateObjectNode(object));
		}
		return objectSetNode;
	}

	/**
	 * Same layout as the object node: the relation's id attribute as label and one "key : value"
	 * child per attribute.
	 */
	private DefaultMutableTreeNode generateObjectRelationNode(
			XOCORelation relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(
				new TreeEntry(relation.getAttributes().get("id").toString()));
		for (String key : relation.getAttributes().keySet()) {
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry(key
					+ " : "
					+ relation.getAttributes().get(key).toString())));
		}
		return relationNode;
	}

	private DefaultMutableTreeNode generateObjectRelationSetNode(
			List<XOCORelation> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name));
		for (XOCORelation relation : relations) {
			relationSetNode.add(generateObjectRelationNode(relation));
		}
		return relationSetNode;
	}

	/**
	 * Groups an object model's objects and relations under an "OM" node with "Objects" and
	 * "Relations" branches.
	 */
	private DefaultMutableTreeNode generateObjectModelNode(
			XOCObjectModel objectModel) {
		DefaultMutableTreeNode objectModelNode = new DefaultMutableTreeNode(
				new TreeEntry("OM"));

		List<XOCObject> objectList = objectModel.getObjectSet();
		List<XOCORelation> objectRelationList = objectModel
				.getObjectRelationSet();

		objectModelNode.add(generateObjectSetNode(objectList, "Objects"));
		objectModelNode.add(generateObjectRelationSetNode(objectRelationList,
				"Relations"));
		return objectModelNode;
	}

	/**
	 * Leaf node showing only the class name.
	 */
	private DefaultMutableTreeNode generateClassNode(ClassNode classNode) {
		DefaultMutableTreeNode classTreeNode = new DefaultMutableTreeNode(
				new TreeEntry(classNode.getNodeName()));
		return classTreeNode;
	}

	private DefaultMutableTreeNode generateClassSetNode(
			List<ClassNode> classList, String name) {
		DefaultMutableTreeNode classSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name));
		for (ClassNode classNode : classList) {
			classSetNode.add(generateClassNode(classNode));
		}
		return classSetNode;
	}

	/**
	 * Labels the node with the edge name and lists relationship type, source and target class
	 * names, and the four cardinalities as text children in a fixed order.
	 */
	private DefaultMutableTreeNode generateClassRelationNode(
			ClassEdge relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(
				new TreeEntry(relation.getEdgeName()));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry(
						"relationship_type: " + relation.getEdgeName())));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry("source_class: "
						+ relation.getSourceNode().getNodeName())));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry("target_class: "
						+ relation.getTargetNode().getNodeName())));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry(
						"source_always_cardinality: "
								+ relation.getSourceAlwaysCardinality()
										.toString())));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry(
						"source_eventually_cardinality: "
								+ relation.getSourceEventuallyCardinality()
										.toString())));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry(
						"target_always_cardinality: "
								+ relation.getTargetAlwaysCardinality()
										.toString())));
		relationNode
				.add(new DefaultMutableTreeNode(new TreeEntry(
						"target_eventually_cardinality: "
								+ relation.getTargetEventuallyCardinality()
										.toString())));
		return relationNode;
	}

	/**
	 * One generateClassRelationNode child per relation, in list order.
	 */
	private DefaultMutableTreeNode generateClassRelationSetNode(
			List<ClassEdge> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name));
		for (ClassEdge relation : relations) {
			relationSetNode.add(generateClassRelationNode(relation));
		}
		return relationSetNode;
	}

	/**
	 * Shows a deviating object relation by its id, with one child per line of its content list;
	 * the relation must have a content list in the map passed to the set builder.
	 */
	private DefaultMutableTreeNode generateDeviatingObjectRelationNode(
			XOCORelation relation, List<String> contentList) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(
				new TreeEntry(relation.getAttributes().get("id").toString()));
		for (String content : contentList) {
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry(content)));
		}
		return relationNode;
	}

	/**
	 * Returns just the named node when relations is null, so events absent from the
	 * event-to-relation map still get an empty branch.
	 */
	public DefaultMutableTreeNode generateDeviatingObjectRelationSetNode(
			List<XOCORelation> relations,
			Map<XOCORelation, List<String>> deviatingObjectRelationVSContentListMap,
			String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name));

		if (relations != null) {
			for (XOCORelation relation : relations) {
				List<String> contentList = deviatingObjectRelationVSContentListMap
						.get(relation);
				relationSetNode.add(generateDeviatingObjectRelationNode(
						relation, contentList));
			}
		}
		return relationSetNode;
	}

	/**
	 * Shows one violated class relation with two child branches labelled by its source and target
	 * always cardinalities, each listing the objects reported against that side.
	 */
	public DefaultMutableTreeNode generateDeviatingClassRelationNode(
			ClassEdge relation, List<XOCObject> objectListViolatedSource,
			List<XOCObject> objectListViolatedTarget, String name) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(
				new TreeEntry(name));
		String sourceAlwaysCardinality = relation
				.getSourceAlwaysCardinality().toString();
		String targetAlwaysCardinality = relation
				.getTargetAlwaysCardinality().toString();
		relationNode.add(generateObjectSetNode(objectListViolatedSource,
				"source_always_cardinality: " + sourceAlwaysCardinality));
		relationNode.add(generateObjectSetNode(objectListViolatedTarget,
				"target_always_cardinality: " + targetAlwaysCardinality));
		return relationNode;
	}

	/**
	 * Looks up both violating-object lists for each relation in the given maps and builds one
	 * child per relation, labelled with its edge name.
	 */
	public DefaultMutableTreeNode generateDeviatingClassRelationSetNode(
			List<ClassEdge> relations,
			Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectList,
			Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectList,
			String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(
				new TreeEntry(name));
		for (ClassEdge relation : relations) {
			String relationName = relation.getEdgeName();
			List<XOCObject> objectListViolatedSource = violatedSourceClassRelationVSObjectList
					.get(relation);
			List<XOCObject> objectListViolatedTarget = violatedTargetClassRelationVSObjectList
					.get(relation);
			relationSetNode.add(generateDeviatingClassRelationNode(relation,
					objectListViolatedSource, objectListViolatedTarget,
					relationName));
		}
		return relationSetNode;
	}

	/**
	 * Selects the class relations whose violation intervals cover the event's order number and,
	 * for each, keeps only the violating objects whose own intervals also cover it; the result
	 * keeps the order of model.getAllClassRelations.
	 */
	public DefaultMutableTreeNode generateDeviatingClassRelationSetNodeForOneEvent(
			XOCEvent event, String name) {

		List<ClassEdge> violatedClassRelationListForEvent = new ArrayList<ClassEdge>();
		Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectListForEvent = new HashMap<ClassEdge, List<XOCObject>>();
		Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectListForEvent = new HashMap<ClassEdge, List<XOCObject>>();

		// The labelled loop lets a relation be added once, at its first covering interval, and
		// then skipped to the next relation.
		classRelationLoop: for (ClassEdge violatedClassRelation : model
				.getAllClassRelations()) {

			int eventIndex = event.getOrderNum();

			if (this.violatedClassRelationVSStartAndEndPairList
					.containsKey(violatedClassRelation)) {

				int startIndex;
				int endIndex;

				for (Pair<Integer, Integer> startAndEndPair : this.violatedClassRelationVSStartAndEndPairList
						.get(violatedClassRelation)) {
					startIndex = startAndEndPair.getFirst();

					if (startAndEndPair.getSecond() == null) { //currently deviating
						// Example: with 10 events, a pair (4, null) gives endIndex 11, so events
						// numbered 4 through 10 fall inside; a pair (4, 7) covers only 4, 5 and 6.
						endIndex = this.log.getAllEvents().size() + 1;
					} else { //historically deviation or removed
						endIndex = startAndEndPair.getSecond();
					}
					System.out.println("startIndex: " + startIndex);
					System.out.println("endIndex: " + endIndex);
					// Intervals are half-open: the start event is included and the end event is
					// not.
					if (eventIndex >= startIndex && eventIndex < endIndex) { //the event is involved in the deviation interval
						violatedClassRelationListForEvent.add(violatedClassRelation);

						// Both lists are created for every selected relation, even if no object
						// qualifies, so the set builder always finds non-null lists for it.
						violatedSourceClassRelationVSObjectListForEvent.put(violatedClassRelation, new ArrayList<XOCObject>());
						violatedTargetClassRelationVSObjectListForEvent.put(violatedClassRelation, new ArrayList<XOCObject>());

						//source always
						if (violatedSourceClassRelationVSObjectList
								.containsKey(violatedClassRelation)) {
							objectLoop: for (XOCObject object : violatedSourceClassRelationVSObjectList
									.get(violatedClassRelation)) {
								int startIndexObject;
								int endIndexObject;
								// Objects are checked against their own intervals, so an object
								// that deviated at some other time in the log is left out of this
								// event's list.
								for (Pair<Integer, Integer> startAndEndPairObject : 
									this.deviatingObjectVSStartAndEndPairList.get(object)) {
									startIndexObject = startAndEndPairObject.getFirst();

									if (startAndEndPairObject.getSecond() == null) { //currently deviating
										endIndexObject = this.log.getAllEvents().size() + 1;
									} else { //historically deviation or removed
										endIndexObject = startAndEndPairObject.getSecond();
									}
									
									if (eventIndex >= startIndexObject && eventIndex < endIndexObject) { //the event has the deviating object at the same time
										violatedSourceClassRelationVSObjectListForEvent.get(violatedClassRelation).add(
												object);	
										// Moving to the next object after the first covering
										// interval keeps an object from being added twice when
										// several of its intervals overlap the event.
										continue objectLoop;
									}
								}
							}
						}

						//target always
						if (violatedTargetClassRelationVSObjectList
								.containsKey(violatedClassRelation)) {
							// Same filtering as for the source side, applied to objects reported
							// against the target always cardinality.
							objectLoop: for (XOCObject object : violatedTargetClassRelationVSObjectList
									.get(violatedClassRelation)) {
								int startIndexObject;
								int endIndexObject;
								for (Pair<Integer, Integer> startAndEndPairObject : 
									this.deviatingObjectVSStartAndEndPairList.get(object)) {
									startIndexObject = startAndEndPairObject.getFirst();

									if (startAndEndPairObject.getSecond() == null) { //currently deviating
										endIndexObject = this.log.getAllEvents().size() + 1;
									} else { //historically deviation or removed
										endIndexObject = startAndEndPairObject.getSecond();
									}
									
									if (eventIndex >= startIndexObject && eventIndex < endIndexObject) { //the event has the deviating object at the same time
										violatedTargetClassRelationVSObjectListForEvent.get(violatedClassRelation).add(
												object);	
										continue objectLoop;
									}
								}
							}

						}
						// A relation is recorded once, even when more of its intervals cover the
						// event.
						continue classRelationLoop;
					} else { //the event is not involved in this deviation interval
						// Tries the relation's next interval; when none covers the event, the
						// relation is left out.
						continue;
					}
				}
			} else { //the class relation has not been found violated
				continue classRelationLoop;
			}

		}
		

		DefaultMutableTreeNode relationSetNode = generateDeviatingClassRelationSetNode(
				violatedClassRelationListForEvent,
				violatedSourceClassRelationVSObjectListForEvent,
				violatedTargetClassRelationVSObjectListForEvent, name);
		return relationSetNode;
	}

	/**
	 * User object for nodes; JTree renders nodes with toString, and the listeners and
	 * findPathByNames compare that same text, so the display text doubles as the node's identity.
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

		/**
		 * Returning the display text rather than the key is what the tree shows and what name
		 * matching between trees relies on; both are equal for entries built with the one-argument
		 * constructor.
		 */
		public String toString() {
			return getDisplayText();
		}

	}

}
