/*
 * Builds a three-column view for the object-number-per-event check: the log's events, the AOC
 * relations that have events recorded against them by the checker, and the model's AOC relations.
 * The log tree is filled lazily: each event node starts with a placeholder child, and a
 * will-expand listener swaps it for the event's object references, found by event id. The
 * deviation tree is filled at once from the checker's relation-to-events map. Both trees build
 * their object nodes with the two private helpers at the end.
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
import org.ralvovik.ocbc.conformance.checkers.ObjectNumberPerEventChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Shows three trees side by side: the events of the log, the AOC relations with the events whose
 * number of objects breaks their class cardinality, and the AOC relations of the model.
 */
public class ObjectNumberPerEventPanel extends RoundedPanel {

	private static final long serialVersionUID = 1L;
	private JPanel eventListPane;
	private JPanel aOCRelationListPane;
	private JPanel deviationPane;

	public ObjectNumberPerEventPanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		// one row: the three panes added below get three equal columns
		this.setLayout(new GridLayout(1, 2));
		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));
		// All three trees are built in full here, so the log, the model and the checker result
		// must be ready before the panel is made; the add calls below, not these calls, set the
		// column order.
		eventListPane = createEventListHierarchy(log);
		aOCRelationListPane = createAOCRelationListHierarchy(model);
		deviationPane = createDeviationHierarchy(resultTextView);

		// log, deviations, model
		this.add(eventListPane);
		this.add(deviationPane);
		this.add(aOCRelationListPane);
	}

	/**
	 * Only AOC relations with at least one violating event get a node.
	 */
	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		ObjectNumberPerEventChecking objectNumberPerEventChecker = resultTextView.getConformanceCheckingResultView()
				.getObjectNumberPerEventChecker();
		Map<AOCEdge, List<XOCEvent>> violatedAOCRelationVSEventList = objectNumberPerEventChecker.getViolatedAOCRelationVSEventListMap();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("AOC_relation_list");
		// Relation nodes follow the map's key iteration order, so their order on screen is
		// whatever that map gives.
		for (AOCEdge relation : violatedAOCRelationVSEventList.keySet()) {
			List<XOCEvent> eventList = violatedAOCRelationVSEventList.get(relation);
			if (eventList.isEmpty()) {
				continue;
			}
			DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(relation.getID());
			// The nesting is relation id, then one cardinality node, then event ids, then an
			// object_reference_list per event, e.g. R1 > "target_cardinality: ..." > e7 >
			// object_reference_list > o3.
			DefaultMutableTreeNode cardinalityNode = new DefaultMutableTreeNode("target_cardinality: "
					+ relation.getClassCardinality().toString());
			for (XOCEvent event : eventList) {
				// Every event needs an "id" attribute; a missing one makes toString run on null,
				// which throws NullPointerException and stops the whole panel from being built.
				DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event.getAttributes().get("id").toString());
				// Unlike in the log tree, the object references are added here straight away, with
				// no placeholder.
				eventNode.add(generateObjectReferenceListNode(event.getRelatedObjects(), "object_reference_list"));
				cardinalityNode.add(eventNode);
			}
			relationNode.add(cardinalityNode);
			root.add(relationNode);
		}
		return new CreateTreePanel(root, "output: deviations");
	}

	public CreateTreePanel createAOCRelationListHierarchy(OCBCModel model) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("AOC_relation_list");
		for (AOCEdge relation : model.getAllAOCRelations()) {
			DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(relation.getID());
			relationNode.add(new DefaultMutableTreeNode("activity: " + relation.getActivityNode().getNodeName()));
			relationNode.add(new DefaultMutableTreeNode("class: " + relation.getClassNode().getNodeName()));
			// String concatenation turns a null cardinality into the text "null", while the
			// deviation tree calls toString directly and would throw on null.
			relationNode.add(new DefaultMutableTreeNode("target_cardinality: " + relation.getClassCardinality()));
			root.add(relationNode);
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

			// Runs before every expansion, not just the first, so an event's children are rebuilt
			// each time it is opened.
			public void treeWillExpand(TreeExpansionEvent operation) throws ExpandVetoException {
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) operation.getPath().getLastPathComponent();
				// The root has no parent, so the null check stops root expansion from failing;
				// deeper nodes have a parent not labelled "event_list" and are left as they are.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) expandedNode.getParent();
				// only the event nodes right under the root are filled
				if (parentNode != null && parentNode.getUserObject().toString().equals("event_list")) {
					// If the label is not a key of the map, expandedEvent is null and the
					// getRelatedObjects call below throws NullPointerException.
					XOCEvent expandedEvent = log.getIdVSEventMap().get(expandedNode.getUserObject().toString());
					// Clearing first removes the placeholder on the first opening and the earlier
					// list on later openings, so children never pile up.
					expandedNode.removeAllChildren();
					expandedNode.add(generateObjectReferenceListNode(expandedEvent.getRelatedObjects(), "object_reference_list"));
				}
			}

			// Collapse is never vetoed and keeps the children built on expansion.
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
		// The "id" attribute shows again as a child as well as the label; e.g. attributes {id=o3,
		// class=order} give label o3 with children "id : o3" and "class : order", in the map's key
		// order.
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
