/*
 * Builds a three-column Swing panel of trees for behavioral-constraint conformance results. The
 * left tree lists the log's events, the middle one lists the constraints the checker reports as
 * violated with their events, and the right one lists every activity relation of the model. Every
 * node holds a TreeEntry label and each tree is wrapped in a titled CreateTreePanel. The event
 * tree is filled lazily: each event node starts with one placeholder child that a will-expand
 * listener replaces with the event's object references just before the node opens.
 */
package org.ralvovik.ocbc.conformance.visualization.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.ocbc.conformance.checkers.BehavioralConstraintsChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;

public class BebavioralConstraintsPanel extends RoundedPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * JTree of the event-list panel, stored by createEventListHierarchy so the will-expand
	 * listener can be attached to it.
	 */
	private JTree objectModelListTree;

	private JPanel eventListPane;

	private JPanel behavioralConstraintListPane;
	private JPanel deviationPane;
	
	private ResultTextView resultTextView;
	
	private XOCLog log;
	private OCBCModel model;
	
	private Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSPrecedenceEventList;
	private Map<ActivityEdge, Map<XOCEvent, List<XOCEvent> >> behavioralConstraintVSEventVSResponseEventList;
	
	public BebavioralConstraintsPanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
	
		this.resultTextView = resultTextView;
		this.log = log;
		this.model = model;
		
		// The same 230 by 1000 size is given as preferred and maximum size, so a layout that
		// respects maximum size will not stretch the panel past it.
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		// With a nonzero row count GridLayout derives the column count from the number of
		// components, so the three panes added below end up in three equal columns.
		this.setLayout(new GridLayout(1, 2));
		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));

		// Each tree is built in full here except the event tree, whose event nodes get their real
		// children only when expanded.
		eventListPane = createEventListHierarchy(log);
		behavioralConstraintListPane = createBehavioralConstraintListHierarchy(model);
		deviationPane = createDeviationHierarchy(resultTextView);
				
		// Add order fixes the column order from left to right: events, then deviations, then model
		// constraints.
		this.add(eventListPane);
		this.add(deviationPane);
		this.add(behavioralConstraintListPane);

	}
	
	
	/**
	 * Reads the precedence and response maps from the checker reached through the result view and
	 * turns them into the deviation tree.
	 */
	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		BehavioralConstraintsChecking behavioralConstraintsChecking = resultTextView.getConformanceCheckingResultView().getBehavioralConstraintsChecker();
		Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSPrecedenceEventList =
				behavioralConstraintsChecking.getBehavioralConstraintVSEventVSPrecedenceEventListMap();
		Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSResponseEventList = 
				behavioralConstraintsChecking.getBehavioralConstraintVSEventVSResponseEventListMap();
		
		// The root label is display text only; the expansion listener is attached to the event
		// tree, not to this one.
		DefaultMutableTreeNode root = generateViolatedBehavioralConstraintSetNode(behavioralConstraintVSEventVSPrecedenceEventList, behavioralConstraintVSEventVSResponseEventList, "behavioral_constraint_list");
		final CreateTreePanel deviationTreePanel = new CreateTreePanel(root, "output: deviations");
		return deviationTreePanel;
	}

	public CreateTreePanel createBehavioralConstraintListHierarchy(OCBCModel model) {
		// Each activity relation of the model becomes one child of the root, in the order the
		// model's list returns them.
		DefaultMutableTreeNode root = generateBehavioralConstraintSetNode(model.getAllActivityRelations(), "behavioral_constraint_list");
		final CreateTreePanel classModelTreePanel = new CreateTreePanel(root, "input: OCBC model");
		return classModelTreePanel;
	}

	public CreateTreePanel createEventListHierarchy(XOCLog log) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");

		for (XOCEvent event : log.getAllEvents()) {
		    // Every event must carry an "id" attribute, and this same string is later the key used
		    // to look the event up in log.getIdVSEventMap, so the two must agree.
		    String eventId = event.getAttributes().get("id").toString();
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
			// placeholder child so the node can be expanded; real children are built on expansion
			eventNode.add(new DefaultMutableTreeNode(new TreeEntry("fakingNode")));
			root.add(eventNode);
		}

		final CreateTreePanel objectModelListTreePanel = new CreateTreePanel(root, "input: XOC log");
		objectModelListTree = objectModelListTreePanel.getJTree();
		// The listener runs before the node opens, so children added in treeWillExpand are already
		// present when the node is drawn.
		objectModelListTree.addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent operation)
					throws ExpandVetoException {
				
				System.out.println("tree open in event list tree in BebavioralConstraintsPanel: " + operation.getPath());
				
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) operation
						.getPath().getLastPathComponent();
				// The label is the TreeEntry display text, which for event nodes is the event id
				// set when the tree was built.
				String nodeName = expandedNode.getUserObject().toString();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) expandedNode
						.getParent();
				// The root has no parent, so expanding it yields an empty parent name and matches
				// no case below.
				String parentName = parentNode == null ? "" : parentNode.getUserObject().toString();
				System.out.println("nodeName: " + nodeName);
				System.out.println("parentName: " + parentName);
				
				// Only direct children of the root are event nodes; expanding
				// object_reference_list or an object node leaves the tree unchanged, because their
				// parent label is not the root label.
				if (parentName.equals("event_list")) {
					String eventId = nodeName;
					// The map must hold every id shown in the tree, since updateEventNode reads
					// the related objects of the event it is given.
					XOCEvent expandedEvent = log.getIdVSEventMap().get(eventId);

					// Runs on every expansion, so reopening an event node rebuilds its reference
					// list instead of adding a second copy.
					updateEventNode(expandedNode, expandedEvent, false, true, false, false, eventId);
				}

				System.out.println("tree open: " + operation.getPath());
				System.out.println("lastPath: " + nodeName);
			}

			// Collapsing keeps the built children; they are only replaced when the node is
			// expanded again.
			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {

			}

		});

		return objectModelListTreePanel;
	}

	/**
	 * Labels the node with the object's "id" attribute and adds one leaf per attribute, id
	 * included; for example attributes id=o1 and type=order give node "o1" with leaves "id : o1"
	 * and "type : order", in the map's iteration order. Each attribute value must be non-null.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new TreeEntry(object.getAttributes().get("id").toString()));
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : " + object.getAttributes().get(key).toString())));
		}
		return objectNode;
	}

	/**
	 * A null list produces a set node with no children instead of failing.
	 */
	private DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		if (objects != null) {
			for (XOCObject object : objects) {
				objectSetNode.add(generateObjectNode(object));
			}
			return objectSetNode;
		} else {
			return objectSetNode;
		}
	}
	
	private DefaultMutableTreeNode generateObjectRelationNode(XOCORelation relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getAttributes().get("id").toString()));

		for (String key : relation.getAttributes().keySet()) {
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : " + relation.getAttributes().get(key).toString())));
		}
		return relationNode;
	}
	
	/**
	 * Unlike the object set, this loop needs a non-null list.
	 */
	private DefaultMutableTreeNode generateObjectRelationSetNode(List<XOCORelation> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (XOCORelation relation : relations) {
			relationSetNode.add(generateObjectRelationNode(relation));
		}
		return relationSetNode;
	}

	/**
	 * Always yields a node "OM" with exactly two children, "Objects" first and "Relations" second.
	 */
	private DefaultMutableTreeNode generateObjectModelNode(XOCObjectModel objectModel) {
		DefaultMutableTreeNode objectModelNode = new DefaultMutableTreeNode(new TreeEntry("OM"));

		List<XOCObject> objectList = objectModel.getObjectSet(); 
		List<XOCORelation> objectRelationList = objectModel.getObjectRelationSet(); 

		objectModelNode.add(generateObjectSetNode(objectList, "Objects"));
		objectModelNode.add(generateObjectRelationSetNode(objectRelationList, "Relations"));
		return objectModelNode;
	}
	
	
	/**
	 * A leaf labelled with the class name; class nodes get no children.
	 */
	private DefaultMutableTreeNode generateClassNode(ClassNode classNode) {
		DefaultMutableTreeNode classTreeNode = new DefaultMutableTreeNode(
				new TreeEntry(classNode.getNodeName()));
		return classTreeNode;
	}

	private DefaultMutableTreeNode generateClassSetNode(List<ClassNode> classList, String name) {
		DefaultMutableTreeNode classSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (ClassNode classNode : classList) {
			classSetNode.add(generateClassNode(classNode));
		}
		return classSetNode;
	}
	
	/**
	 * Adds seven leaves in a fixed order: type, source and target class, then the four
	 * cardinalities. Every getter here must return non-null, since each value is concatenated or
	 * converted with toString.
	 */
	private DefaultMutableTreeNode generateClassRelationNode(ClassEdge relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getID()));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("relationship_type: " + relation.getEdgeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("source_class: " + relation.getSourceNode().getNodeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("target_class: " + relation.getTargetNode().getNodeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("source_always_cardinality: "
		+ relation.getSourceAlwaysCardinality().toString())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("source_eventually_cardinality: "
				+ relation.getSourceEventuallyCardinality().toString())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("target_always_cardinality: "
				+ relation.getTargetAlwaysCardinality().toString())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("target_eventually_cardinality: "
				+ relation.getTargetEventuallyCardinality().toString())));
		return relationNode;
	}
	
	private DefaultMutableTreeNode generateClassRelationSetNode(List<ClassEdge> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (ClassEdge relation : relations) {
			relationSetNode.add(generateClassRelationNode(relation));
		}
		return relationSetNode;
	}
	
	/**
	 * Adds four fixed leaves and, depending on the correlation type, one more naming the class or
	 * class relation that links the two activities.
	 */
	private DefaultMutableTreeNode generateBehavioralConstraintNode(ActivityEdge relation) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getID()));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("reference_activity: " + relation.getReferenceNode().getNodeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("target_activity: " + relation.getTargetNode().getNodeName())));		
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("cardinality_type: "
				+ relation.getCardinalityType())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("correlation_type: "
				+ relation.getCorrelationType())));
		// The correlation type must be non-null; values other than "ClassCell" and "ClassEdge" add
		// no fifth leaf.
		if (relation.getCorrelationType().equals("ClassCell")) {
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry("class: "
					+ relation.getCorrelationOCMedia().getNodeName())));			
		} else if (relation.getCorrelationType().equals("ClassEdge")) {
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry("class_relation: "
					+ relation.getCorrelationRTMedia().getEdgeName())));			
		}
		return relationNode;
	}
	
	
	private DefaultMutableTreeNode generateBehavioralConstraintSetNode(List<ActivityEdge> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (ActivityEdge relation : relations) {
			relationSetNode.add(generateBehavioralConstraintNode(relation));
		}
		return relationSetNode;
	}

	/**
	 * One child per event in list order, each labelled by its id and carrying its
	 * object_reference_list.
	 */
	private DefaultMutableTreeNode generateViolatedAOCRelationNode(List<XOCEvent> eventList, String name) {
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (XOCEvent element : eventList) {
			String eventId = element.getAttributes().get("id").toString();
			DefaultMutableTreeNode eventNode = generateEventNode(element, false, true, false, false, eventId);

			listNode.add(eventNode);
		}

		return listNode;
	}
	
	/**
	 * One child per AOC edge key, labelled with the edge's id and listing that edge's events.
	 */
	private DefaultMutableTreeNode generateViolatedAOCRelationSetNode(Map<AOCEdge, List<XOCEvent>> violatedAOCRelationVSEventList, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (AOCEdge relation : violatedAOCRelationVSEventList.keySet()) {
			String relationId = relation.getID();
			List<XOCEvent> eventList = violatedAOCRelationVSEventList.get(relation);
			relationSetNode.add(generateViolatedAOCRelationNode(eventList, relationId));
		}
		return relationSetNode;
	}
	
	/**
	 * Children come only from the keys of the precedence map, as leaves labelled by event id; for
	 * example a map with keys e3 and e7 gives node name with leaves "e3" and "e7".
	 */
	private DefaultMutableTreeNode generateViolatedBehavioralConstraintNode(Map<XOCEvent, List<XOCEvent>> eventVSPrecedenceEventList, 
			Map<XOCEvent, List<XOCEvent>> eventVSResponseEventList, String name) {
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(new TreeEntry(name));
		
		for (XOCEvent element : eventVSPrecedenceEventList.keySet()) {
			String eventId = element.getAttributes().get("id").toString();
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
			listNode.add(eventNode);
		}

		return listNode;
	}
	
	
	/**
	 * Iterates the precedence map, so a constraint that appears only in the response map gets no
	 * node; the response map is looked up with the same constraint key and may return null for it.
	 */
	private DefaultMutableTreeNode generateViolatedBehavioralConstraintSetNode(Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSPrecedenceEventList, 
			Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSResponseEventList, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (ActivityEdge relation : behavioralConstraintVSEventVSPrecedenceEventList.keySet()) {
			String relationId = relation.getID();
			Map<XOCEvent, List<XOCEvent>> eventVSPrecedenceEventList = behavioralConstraintVSEventVSPrecedenceEventList.get(relation);
			Map<XOCEvent, List<XOCEvent>> eventVSResponseEventList = behavioralConstraintVSEventVSResponseEventList.get(relation);
			relationSetNode.add(generateViolatedBehavioralConstraintNode(eventVSPrecedenceEventList, eventVSResponseEventList, relationId));
		}
		return relationSetNode;
	}
	
	/**
	 * Reuses generateObjectNode, so each referenced object shows its id and all its attributes.
	 */
	private DefaultMutableTreeNode generateObjectReferenceListNode(List<XOCObject> objectReferenceList, String name) {
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (XOCObject element : objectReferenceList) {
			listNode.add(generateObjectNode(element));
		}

		return listNode;
	}

	/**
	 * Creates a new node labelled name and adds the object_reference_list child when
	 * displayObjectReferenceList is true; otherwise the node is a bare leaf.
	 */
	private DefaultMutableTreeNode generateEventNode(XOCEvent event, boolean displayAttributeListFlag, boolean displayObjectReferenceList,
			boolean displayNormalObjectModelFlag, boolean displayUpdatedObjectModelFlag, String name) {
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(name));

		if (displayObjectReferenceList) {
			eventNode.add(generateObjectReferenceListNode(event.getRelatedObjects(), "object_reference_list"));
		}
		return eventNode;
	}

	/**
	 * Each content string becomes a leaf under the relation's id, so contentList must be non-null.
	 */
	private DefaultMutableTreeNode generateDeviatingObjectRelationNode(XOCORelation relation, List<String> contentList) {
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getAttributes().get("id").toString()));

		for (String content : contentList) {
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry(content)));
		}
		return relationNode;
	}

	/**
	 * Children follow the order of relations, not of the map, and every relation in the list needs
	 * an entry in deviatingObjectRelationVSContentListMap.
	 */
	public DefaultMutableTreeNode generateDeviatingObjectRelationSetNode(
			List<XOCORelation> relations,
			Map<XOCORelation, List<String>> deviatingObjectRelationVSContentListMap,
			String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (XOCORelation relation: relations) {
			List<String> contentList = deviatingObjectRelationVSContentListMap.get(relation);
			relationSetNode.add(generateDeviatingObjectRelationNode(relation, contentList));
		}
		return relationSetNode;
	}

	/**
	 * Works like generateEventNode but fills an existing node in place, which the expansion
	 * listener needs because JTree keeps the node it is expanding.
	 */
	private void updateEventNode(DefaultMutableTreeNode eventNode, XOCEvent event, boolean displayAttributeListFlag,
			boolean displayObjectReferenceList, boolean displayNormalObjectModelFlag, boolean displayUpdatedObjectModelFlag,
			String name) {
		// Clearing first removes the placeholder child, or the children from an earlier expansion.
		eventNode.removeAllChildren();
		if (displayObjectReferenceList) {
			eventNode.add(generateObjectReferenceListNode(event.getRelatedObjects(), "object_reference_list"));
		}
	}
	
	/**
	 * Node label whose toString returns the display text, which is what JTree renders; the
	 * one-argument constructor uses the key as display text too.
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
