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
import org.ralvovik.ocbc.conformance.checkers.EventNumberPerObjectChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * This panel displays some **TREE** structures.
 * 
 */

public class EventNumberPerObjectPanel extends RoundedPanel
{
	private static final long serialVersionUID = 1L;
	private JTree objectModelListTree;
	private JPanel eventListPane;
	private JPanel aOCRelationListPane;
	private JPanel deviationPane;
	private ResultTextView resultTextView;
	private XOCLog log;
	private OCBCModel model;
	private Map<AOCEdge, Map<XOCObject, List<XOCEvent>>> violatedAOCRelationVSObjectVSMomentList;
	private Map<AOCEdge, List<XOCObject>> violatedAOCRelationVSObjectList;
	private List<AOCEdge> violatedAOCRelationList;

	/**
	 * Main constructor of the Panel.
	 * 
	 * @param resultTextView
	 * @param log
	 * @param model
	 */
	public EventNumberPerObjectPanel(ResultTextView resultTextView, XOCLog log, OCBCModel model)
	{
		this.resultTextView = resultTextView;
		this.log = log;
		this.model = model;

		//initialisation		
		setMaximumSize(new Dimension(230, 1000));
		setPreferredSize(new Dimension(230, 1000));
		// GridLayout uses the row count when it is non-zero and derives the columns from it.
		// Adding three components therefore gives three side-by-side columns, not two.
		setLayout(new GridLayout(1, 2));
		setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));

		//creating the tree panels
		eventListPane = createEventListHierarchy(log);
		aOCRelationListPane = createAOCRelationListHierarchy(model);
		deviationPane = createDeviationHierarchy(resultTextView);
		// The add order sets the column order left to right: log events, then deviations, then the
		// model's AOC relations.
		add(eventListPane);
		add(deviationPane);
		add(aOCRelationListPane);
	}

	/**
	 * create deviation hierarchy tree,
	 * defines uniquely the display of deviation hierarchy tree component.
	 * 
	 * @param resultTextView
	 */
	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView)
	{
		// Besides building the tree, this call stores the checker's violation list and maps in the
		// panel's fields. It has to run before anything reads those fields.
		EventNumberPerObjectChecking eventNumberPerObjectChecker = resultTextView.getConformanceCheckingResultView()
			.getEventNumberPerObjectChecker();
		violatedAOCRelationList = eventNumberPerObjectChecker.getViolatedAOCRelationList();
		violatedAOCRelationVSObjectVSMomentList = eventNumberPerObjectChecker
			.getViolatedAOCRelationVSObjectVSMomentListMap();
		violatedAOCRelationVSObjectList = eventNumberPerObjectChecker.getViolatedAOCRelationVSObjectListMap();

		// The order of the violation list decides the order of the relation nodes. Each relation
		// is looked up in both maps by the same AOCEdge key.
		DefaultMutableTreeNode root = generateViolatedAOCRelationSetNode(violatedAOCRelationList,
			violatedAOCRelationVSObjectVSMomentList, violatedAOCRelationVSObjectList, "AOC_relation_list");
		CreateTreePanel deviationTreePanel = new CreateTreePanel(root, "output: deviations");

		return deviationTreePanel;
	}

	/**
	 * create AOC relation list hierarchy tree,
	 * defines uniquely the display of AOC relation list hierarchy tree component.
	 * 
	 * @param model
	 */
	public CreateTreePanel createAOCRelationListHierarchy(OCBCModel model)
	{
		//for the content of the current panel
		DefaultMutableTreeNode root = generateAOCRelationSetNode(model.getAllAOCRelations(), "AOC_relation_list");
		CreateTreePanel classModelTreePanel = new CreateTreePanel(root, "input: OCBC model");

		return classModelTreePanel;
	}

	/**
	 * create event list hierarchy tree,
	 * defines uniquely the display of event list hierarchy tree component.
	 * 
	 * @param log
	 */
	public CreateTreePanel createEventListHierarchy(XOCLog log)
	{
		DefaultMutableTreeNode eventNode;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");

		//creating all event nodes
		for (XOCEvent event : log.getAllEvents())
		{
			// Each event in the log must carry an "id" attribute. Its string form is the node
			// label and the key the expansion listener later passes to getIdVSEventMap().
			String eventId = event.getAttributes().get("id").toString();
			eventNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
			// The placeholder child stops the node from being a leaf, so JTree shows an expand
			// handle. Its real children are built only when the node is first expanded.
			eventNode.add(new DefaultMutableTreeNode(new TreeEntry("fakingNode")));
			root.add(eventNode);
		}
		CreateTreePanel objectModelListTreePanel = new CreateTreePanel(root, "input: XOC log");
		//important: need to update the current tree-panel in terms of adding an expansion listener (see below)
		objectModelListTree = objectModelListTreePanel.getJTree();
		//add expansion listener.
		objectModelListTree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent operation) throws ExpandVetoException
			{
				XOCEvent expandedEvent;
				DefaultMutableTreeNode expandedNode;
				String expandedString, eventId, parentName;
				DefaultMutableTreeNode parentNode;

				//on expansion, the event node's children are built dynamically
				System.out.println("tree open in event list tree in object existence: " + operation.getPath());
				expandedNode = (DefaultMutableTreeNode) operation.getPath().getLastPathComponent();
				expandedString = expandedNode.getUserObject().toString();
				parentNode = (DefaultMutableTreeNode) expandedNode.getParent();
				if (parentNode == null)
				{
					return;
				}
				// Works because TreeEntry.toString() returns the display text, which for the root
				// is "event_list". Renaming the root label without changing the check below would
				// stop every event node from being filled.
				parentName = parentNode.getUserObject().toString();
				System.out.println("nodeName: " + expandedString);
				System.out.println("parentName: " + parentName);

				//if the open node in the tree is from the event list
				if (parentName.equals("event_list"))
				{
					eventId = expandedString;
					expandedEvent = log.getIdVSEventMap().get(eventId);
					// Expansion runs on every open, not just the first. Clearing first keeps
					// repeated opens from stacking duplicate child lists.
					expandedNode.removeAllChildren();
					// Only the object-reference flag (the fourth argument) changes what
					// updateEventNode produces. The other flags are passed through unread.
					updateEventNode(expandedNode, expandedEvent, false, true, true, false, eventId);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
			{
			}
		});

		return objectModelListTreePanel;
	}

	/**
	 * generate an object tree node 
	 * 
	 * @param object
	 * @return objectNode
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object)
	{
		// The node is labelled with the object's "id" attribute. Its children list every attribute
		// as "key : value", including the id again, in the iteration order of the attribute map's
		// key set.
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new TreeEntry(object.getAttributes().get("id")
			.toString()));
		for (String key : object.getAttributes().keySet())
		{
			objectNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : "
				+ object.getAttributes().get(key).toString())));
		}

		return objectNode;
	}

	/**
	 * generate an object set tree node
	 * 
	 * @param objects
	 * @param name
	 * @return objectSetNode
	 */
	private DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name)
	{
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		// A null list is treated as empty: the named node is still returned, with no children.
		// Callers can therefore pass the result of a map lookup that found nothing.
		if (objects != null)
		{
			for (XOCObject object : objects)
			{
				objectSetNode.add(generateObjectNode(object));
			}
			return objectSetNode;
		}
		else
		{//no elements
			return objectSetNode;
		}
	}

	/**
	 * generate an object relation tree node
	 * 
	 * @param relation
	 * @return
	 */
	private DefaultMutableTreeNode generateObjectRelationNode(XOCORelation relation)
	{
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getAttributes()
			.get("id").toString()));
		for (String key : relation.getAttributes().keySet())
		{
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : "
				+ relation.getAttributes().get(key).toString())));
		}

		return relationNode;
	}

	/**
	 * generate an object relation set tree node
	 * 
	 * @param relations
	 * @return
	 */
	private DefaultMutableTreeNode generateObjectRelationSetNode(List<XOCORelation> relations, String name)
	{
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (XOCORelation relation : relations)
		{
			relationSetNode.add(generateObjectRelationNode(relation));
		}

		return relationSetNode;
	}

	/**
	 * generate an object model tree node: 2 sub objects: object_list and relation_list,
	 * 
	 * @param objectModel
	 * @return
	 */
	private DefaultMutableTreeNode generateObjectModelNode(XOCObjectModel objectModel)
	{
		DefaultMutableTreeNode objectModelNode = new DefaultMutableTreeNode(new TreeEntry("OM"));
		List<XOCObject> objectList = objectModel.getObjectSet();
		List<XOCORelation> objectRelationList = objectModel.getObjectRelationSet();
		objectModelNode.add(generateObjectSetNode(objectList, "Objects"));
		objectModelNode.add(generateObjectRelationSetNode(objectRelationList, "Relations"));

		return objectModelNode;
	}

	/**
	 * generate a class tree node
	 * 
	 * @param classNode
	 * @return
	 */
	private DefaultMutableTreeNode generateClassNode(ClassNode classNode)
	{
		DefaultMutableTreeNode classTreeNode = new DefaultMutableTreeNode(new TreeEntry(classNode.getNodeName()));

		return classTreeNode;
	}

	/**
	 * generate a class set tree node
	 * 
	 * @param classList
	 * @param name
	 * @return
	 */
	private DefaultMutableTreeNode generateClassSetNode(List<ClassNode> classList, String name)
	{
		DefaultMutableTreeNode classSetNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (ClassNode classNode : classList)
		{
			classSetNode.add(generateClassNode(classNode));
		}

		return classSetNode;
	}

	/**
	 * generate a class relation tree node
	 * 
	 * @param relation
	 * @return
	 */
	private DefaultMutableTreeNode generateClassRelationNode(ClassEdge relation)
	{
		// Each child line follows a fixed "label: value" text. The four cardinality objects are
		// rendered through their toString().
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getID()));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("relationship_type: " + relation.getEdgeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("source_class: "
			+ relation.getSourceNode().getNodeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("target_class: "
			+ relation.getTargetNode().getNodeName())));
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

	/**
	 * generate a class relation set tree node
	 * 
	 * @param relations
	 * @return
	 */
	private DefaultMutableTreeNode generateClassRelationSetNode(List<ClassEdge> relations, String name)
	{
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (ClassEdge relation : relations)
		{
			relationSetNode.add(generateClassRelationNode(relation));
		}

		return relationSetNode;
	}

	/**
	 * generate an AOC relation tree node
	 * @param relation
	 * @return
	 */
	private DefaultMutableTreeNode generateAOCRelationNode(AOCEdge relation)
	{
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getID()));
		relationNode
			.add(new DefaultMutableTreeNode(new TreeEntry("activity: " + relation.getActivityNode().getNodeName())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("class: " + relation.getClassNode().getNodeName())));
		// The AOC edge's activity-side cardinalities are shown under "source_" labels. This
		// matches the labels used in the deviation tree, so both panels read alike.
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("source_always_cardinality: "
			+ relation.getActivityAlwaysCardinality())));
		relationNode.add(new DefaultMutableTreeNode(new TreeEntry("source_eventually_cardinality: "
			+ relation.getActivityEventuallyCardinality())));

		return relationNode;
	}

	/**
	 * generate an AOC relation set tree node
	 * 
	 * @param relations
	 * @return
	 */
	private DefaultMutableTreeNode generateAOCRelationSetNode(List<AOCEdge> relations, String name)
	{
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (AOCEdge relation : relations)
		{
			relationSetNode.add(generateAOCRelationNode(relation));
		}

		return relationSetNode;
	}

	/**
	 * generate a violated AOC relation tree node
	 * 
	 * @param objectVSMomentList
	 * @param objectList
	 * @param name
	 * @param sourceAlwaysCardinality
	 * @param sourceEventuallyCardinality
	 * @return
	 */
	private DefaultMutableTreeNode generateViolatedAOCRelationNode(Map<XOCObject, List<XOCEvent>> objectVSMomentList,
		List<XOCObject> objectList, String name, String sourceAlwaysCardinality, String sourceEventuallyCardinality)
	{
		DefaultMutableTreeNode aOCRelationNode = new DefaultMutableTreeNode(new TreeEntry(name));

		//find out the object with always cardinality size-violation (the object also has unhappy moments)
		DefaultMutableTreeNode alwaysCardinalityNode = new DefaultMutableTreeNode(new TreeEntry(
			"source_always_cardinality: " + sourceAlwaysCardinality));
		// Every object with a recorded event list is placed under the always-cardinality node.
		// Under it go the ids of the events that reference that object, in list order.
		for (XOCObject object : objectVSMomentList.keySet())
		{
			String objectId = object.getAttributes().get("id").toString();
			DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new TreeEntry(objectId));

			//List all moments (which reference the current object) 
			for (XOCEvent event : objectVSMomentList.get(object))
			{
				String eventId = event.getAttributes().get("id").toString();
				DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(eventId));
				objectNode.add(eventNode);
			}
			alwaysCardinalityNode.add(objectNode);
		}
		aOCRelationNode.add(alwaysCardinalityNode);

		//find out the object with eventually cardinality size-violation
		DefaultMutableTreeNode eventuallyCardinalityNode = new DefaultMutableTreeNode(new TreeEntry(
			"source_eventually_cardinality: " + sourceEventuallyCardinality));
		// The objects for the eventually-cardinality side come from a separate per-relation list
		// with no events. These nodes show only the object id.
		for (XOCObject object : objectList)
		{
			String objectId = object.getAttributes().get("id").toString();
			DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new TreeEntry(objectId));
			eventuallyCardinalityNode.add(objectNode);
		}
		aOCRelationNode.add(eventuallyCardinalityNode);

		return aOCRelationNode;
	}

	/**
	 * generate a violated AOC relation set tree node
	 * 
	 * @param violatedAOCRelationList
	 * @param violatedAOCRelationVSObjectVSMomentList
	 * @param violatedAOCRelationVSObjectList
	 * @param name
	 * @return
	 */
	private DefaultMutableTreeNode generateViolatedAOCRelationSetNode(List<AOCEdge> violatedAOCRelationList,
		Map<AOCEdge, Map<XOCObject, List<XOCEvent>>> violatedAOCRelationVSObjectVSMomentList,
		Map<AOCEdge, List<XOCObject>> violatedAOCRelationVSObjectList, String name)
	{
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		List<XOCObject> objectList;
		Map<XOCObject, List<XOCEvent>> objectVSMomentList;
		String relationId;
		String sourceAlwaysCardinality;
		String sourceEventuallyCardinality;

		for (AOCEdge relation : violatedAOCRelationList)
		{
			relationId = relation.getID();
			// The cardinalities are turned into strings here so that the node builder only
			// concatenates them into its labels.
			sourceAlwaysCardinality = relation.getActivityAlwaysCardinality().toString();
			sourceEventuallyCardinality = relation.getActivityEventuallyCardinality().toString();
			// For each relation, both map lookups are expected to return an entry. The node
			// builder iterates over each result directly.
			objectVSMomentList = violatedAOCRelationVSObjectVSMomentList.get(relation);
			objectList = violatedAOCRelationVSObjectList.get(relation);

			relationSetNode.add(generateViolatedAOCRelationNode(objectVSMomentList, objectList, relationId,
				sourceAlwaysCardinality, sourceEventuallyCardinality));
		}

		return relationSetNode;
	}

	/**
	 * ----------------------------
	 * 
	 * below these are applied to the event tree pane
	 * 
	 */

	/**
	 * object reference list node of an event, infer it from the event. 
	 * @param objectReferenceList
	 * @param name
	 * @return
	 */
	private DefaultMutableTreeNode generateObjectReferenceListNode(List<XOCObject> objectReferenceList, String name)
	{
		//input: reference to its source object list
		//output: create corresponding nodes
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(new TreeEntry(name));

		for (XOCObject element : objectReferenceList)
		{
			listNode.add(generateObjectNode(element));
		}

		return listNode;
	}

	/**
	 * generate the single event node in the event list and set event node content in the event list
	 * @param event
	 * @param displayAttributeListFlag
	 * @param displayObjectReferenceList
	 * @param displayNormalObjectModelFlag
	 * @param displayUpdatedObjectModelFlag
	 * @param name
	 * @return
	 */
	private DefaultMutableTreeNode generateEventNode(XOCEvent event, boolean displayAttributeListFlag,
		boolean displayObjectReferenceList, boolean displayNormalObjectModelFlag,
		boolean displayUpdatedObjectModelFlag, String name)
	{

		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(name));

		if (displayObjectReferenceList)
		{
			eventNode.add(generateObjectReferenceListNode(event.getRelatedObjects(), "object_reference_list"));
		}

		return eventNode;
	}

	/**
	 * generate a deviating object-relation tree node
	 * @return
	 */
	private DefaultMutableTreeNode generateDeviatingObjectRelationNode(XOCORelation relation, List<String> contentList)
	{
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(relation.getAttributes()
			.get("id").toString()));
		for (String content : contentList)
		{
			relationNode.add(new DefaultMutableTreeNode(new TreeEntry(content)));
		}

		return relationNode;
	}

	/**
	 * generate a deviating object-relation set tree node
	 * @return
	 */
	public DefaultMutableTreeNode generateDeviatingObjectRelationSetNode(List<XOCORelation> relations,
		Map<XOCORelation, List<String>> deviatingObjectRelationVSContentListMap, String name)
	{
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		List<String> contentList;

		for (XOCORelation relation : relations)
		{
			// A relation with no entry in the content map produces a null content list. Each
			// relation in the list needs matching content.
			contentList = deviatingObjectRelationVSContentListMap.get(relation);

			relationSetNode.add(generateDeviatingObjectRelationNode(relation, contentList));
		}

		return relationSetNode;
	}

	/**
	 * generate a deviating class relation tree node (with 1 child node for storing objects breaking the min or max cardinality requirements on the source node side)
	 * and (with 1 child node for storing objects breaking the min or max cardinality requirements on the target node side)
	 * @param relation : a class relation
	 * @param objectListViolatedSource
	 * @param objectListViolatedTarget
	 * @param name
	 * @return
	 */
	public DefaultMutableTreeNode generateDeviatingClassRelationNode(ClassEdge relation,
		List<XOCObject> objectListViolatedSource, List<XOCObject> objectListViolatedTarget, String name)
	{
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(new TreeEntry(name));

		// Objects breaking the source side go in the first child and objects breaking the target
		// side go in the second child.
		relationNode.add(generateObjectSetNode(objectListViolatedSource, "soure cardinality"));
		relationNode.add(generateObjectSetNode(objectListViolatedTarget, "cardinality cardinality"));

		return relationNode;
	}

	/**
	 * generate a deviating class relation set tree node
	 * @param violatedSourceClassRelationVSObjectList: the class relation which violate the source cardinality requirements, and the corresponding objects violating cardinality requirements 
	 * @param violatedTargetClassRelationVSObjectList: the class relation which violate the target cardinality requirements, and the corresponding objects violating cardinality requirements 
	 * @return
	 */
	public DefaultMutableTreeNode generateDeviatingClassRelationSetNode(List<ClassEdge> relations,
		Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectList,
		Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectList, String name)
	{
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		String relationName;
		List<XOCObject> objectListViolatedSource;
		List<XOCObject> objectListViolatedTarget;

		for (ClassEdge relation : relations)
		{
			// Deviating class relation nodes are labelled by edge name, not by ID, so two edges
			// with the same name appear with identical labels.
			relationName = relation.getEdgeName();
			// Source and target violations are looked up separately. Because generateObjectSetNode
			// accepts null, a relation that breaks only one side still gets both child nodes, with
			// one of them empty.
			objectListViolatedSource = violatedSourceClassRelationVSObjectList.get(relation);
			objectListViolatedTarget = violatedTargetClassRelationVSObjectList.get(relation);

			relationSetNode.add(generateDeviatingClassRelationNode(relation, objectListViolatedSource,
				objectListViolatedTarget, relationName));
		}

		return relationSetNode;
	}

	/**
	 * update the event node in an event list.
	 * @param eventNode
	 * @param event
	 * @param displayAttributeListFlag
	 * @param displayObjectReferenceList
	 * @param displayNormalObjectModelFlag
	 * @param displayUpdatedObjectModelFlag
	 * @param name
	 */
	private void updateEventNode(DefaultMutableTreeNode eventNode, XOCEvent event, boolean displayAttributeListFlag,
		boolean displayObjectReferenceList, boolean displayNormalObjectModelFlag,
		boolean displayUpdatedObjectModelFlag, String name)
	{
		// All existing children, including the placeholder, are dropped before rebuilding. This
		// keeps the node's content tied to the current call only.
		eventNode.removeAllChildren();

		if (displayObjectReferenceList)
		{
			eventNode.add(generateObjectReferenceListNode(event.getRelatedObjects(), "object_reference_list"));
		}

	}

	/**
	 * create entries for tree node.
	 * 
	 */
	private class TreeEntry
	{
		private String key;
		private String displaytext;

		public TreeEntry(String key)
		{
			// With one argument the key and the display text are the same string.
			this(key, key);
		}

		public TreeEntry(String key, String displaytext)
		{
			this.key = key;
			this.displaytext = displaytext;
		}

		public String getKey()
		{
			return key;
		}

		public String getDisplayText()
		{
			return displaytext;
		}

		public String toString()
		{
			return getDisplayText();
		}
	}
}
