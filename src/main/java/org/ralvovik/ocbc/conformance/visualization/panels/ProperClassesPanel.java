/*
 * Builds a three-column view for the proper-classes check: the log's events, the deviating events
 * with the objects the checker flags for each, and each model activity with the classes its AOC
 * relations join to it. The log tree is filled lazily: a placeholder child on each event node is
 * swapped, on expansion, for the event's object references, found by event id. The deviation tree
 * and the model tree are built in full when the panel is made. Object nodes come from the two
 * private helpers at the end.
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
import org.ralvovik.ocbc.conformance.checkers.ProperClassesChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Shows three trees side by side: the events of the log, the events referring to objects of
 * classes not joined to their activity with those objects, and the classes joined to each activity
 * of the model.
 */
public class ProperClassesPanel extends RoundedPanel {

	private static final long serialVersionUID = 1L;
	private JPanel eventListPane;
	private JPanel activityListPane;
	private JPanel deviationPane;

	public ProperClassesPanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		// one row: the three panes added below get three equal columns
		this.setLayout(new GridLayout(1, 2));
		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));
		// All three trees are built here, so the log, the model and the checker result must be
		// ready first; the add calls below set the column order.
		eventListPane = createEventListHierarchy(log);
		activityListPane = createActivityListHierarchy(model);
		deviationPane = createDeviationHierarchy(resultTextView);

		// log, deviations, model
		this.add(eventListPane);
		this.add(deviationPane);
		this.add(activityListPane);
	}

	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		ProperClassesChecking properClassesChecker = resultTextView.getConformanceCheckingResultView().getProperClassesChecker();
		Map<XOCEvent, List<XOCObject>> eventVSImproperObjectList = properClassesChecker.getEventVSImproperObjectListMap();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		// Events come from the checker's deviating list, not from the map's keys, so each listed
		// event needs an entry in the map; a missing one makes the inner loop run over null and
		// throw NullPointerException.
		for (XOCEvent event : properClassesChecker.getDeviatingEventList()) {
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event.getAttributes().get("id").toString());
			// Each deviating event also needs an "activity" attribute, or toString on null throws.
			eventNode.add(new DefaultMutableTreeNode("activity: " + event.getAttributes().get("activity").toString()));
			for (XOCObject object : eventVSImproperObjectList.get(event)) {
				// Flagged objects hang straight under the event, with no object_reference_list
				// node between them.
				eventNode.add(generateObjectNode(object));
			}
			root.add(eventNode);
		}
		return new CreateTreePanel(root, "output: deviations");
	}

	/**
	 * Each activity of the model with the classes its AOC relations join to it.
	 */
	public CreateTreePanel createActivityListHierarchy(OCBCModel model) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("activity_list");
		// Every relation is scanned once for each activity, so building takes activities times
		// relations steps; an activity with no matching relation stays a leaf.
		for (String activity : model.getAllActivityNames()) {
			DefaultMutableTreeNode activityNode = new DefaultMutableTreeNode(activity);
			for (AOCEdge relation : model.getAllAOCRelations()) {
				if (relation.getActivityNode().getNodeName().equals(activity)) {
					// One leaf per matching relation, so two relations that join the same class to
					// one activity show that class twice.
					activityNode.add(new DefaultMutableTreeNode("class: " + relation.getClassNode().getNodeName()));
				}
			}
			root.add(activityNode);
		}
		return new CreateTreePanel(root, "input: OCBC model");
	}

	/**
	 * Event nodes are filled with their object references when first opened.
	 */
	public CreateTreePanel createEventListHierarchy(final XOCLog log) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		for (XOCEvent event : log.getAllEvents()) {
			// The label must equal the event id exactly, because the expand listener uses it as
			// the key into the log's id-to-event map.
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event.getAttributes().get("id").toString());
			// placeholder child so the node can be expanded
			eventNode.add(new DefaultMutableTreeNode("fakingNode"));
			root.add(eventNode);
		}
		CreateTreePanel eventListTreePanel = new CreateTreePanel(root, "input: XOC log");
		JTree eventListTree = eventListTreePanel.getJTree();
		eventListTree.addTreeWillExpandListener(new TreeWillExpandListener() {

			// Runs before every expansion, so an event's object list is rebuilt each time it is
			// opened.
			public void treeWillExpand(TreeExpansionEvent operation) throws ExpandVetoException {
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) operation.getPath().getLastPathComponent();
				// The root has no parent, so the null check below stops root expansion from
				// failing.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) expandedNode.getParent();
				// only the event nodes right under the root are filled
				if (parentNode != null && parentNode.getUserObject().toString().equals("event_list")) {
					// An id missing from the map leaves expandedEvent null, so getRelatedObjects
					// below throws NullPointerException.
					XOCEvent expandedEvent = log.getIdVSEventMap().get(expandedNode.getUserObject().toString());
					// Clearing first removes the placeholder or the earlier list, so children
					// never pile up.
					expandedNode.removeAllChildren();
					expandedNode.add(generateObjectReferenceListNode(expandedEvent.getRelatedObjects(), "object_reference_list"));
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			}
		});
		return eventListTreePanel;
	}

	/**
	 * Labelled by the "id" attribute, with one "key : value" child per attribute.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(object.getAttributes().get("id").toString());
		// The "id" attribute also appears as a child, e.g. {id=o3, class=order} gives label o3
		// with children "id : o3" and "class : order".
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(key + " : " + object.getAttributes().get(key).toString()));
		}
		return objectNode;
	}

	/**
	 * An empty list gives a childless node labelled with name.
	 */
	private DefaultMutableTreeNode generateObjectReferenceListNode(List<XOCObject> objectReferenceList, String name) {
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(name);
		for (XOCObject element : objectReferenceList) {
			listNode.add(generateObjectNode(element));
		}
		return listNode;
	}
}
