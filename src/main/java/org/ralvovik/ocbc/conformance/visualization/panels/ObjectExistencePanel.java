/*
 * Builds an object existence view from three panes: all log events, the deviations stored by the
 * object existence checker, and one object model per event. The event tree and the object model
 * tree start with a placeholder child under each event. They fill a node only when it is expanded,
 * using the log's id-to-event map to find the event from the node label, so no object model is
 * computed until its node is opened. The constructor calls the overridable
 * createDeviationHierarchy, which MonotonicityPanel replaces. The two set-node helpers are
 * protected so such subclasses can reuse the same node layout.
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
import org.ralvovik.ocbc.conformance.checkers.ObjectExistenceChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Shows three trees side by side: the events of the log with the objects they refer to, the events
 * referring to inexistent objects with those objects, and the object model at each event.
 */
public class ObjectExistencePanel extends RoundedPanel {

	private static final long serialVersionUID = 1L;
	private JPanel eventListPane;
	private JPanel objectModelListPane;
	private JPanel deviationPane;

	public ObjectExistencePanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
		// One 230 by 1000 size is used as both maximum and preferred size, so layouts that honour
		// the maximum keep the panel 230 pixels wide.
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		// one row: the three panes added below get three equal columns
		this.setLayout(new GridLayout(1, 2));
		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));
		// createDeviationHierarchy runs during construction. An override such as
		// MonotonicityPanel's executes before the subclass's fields are initialised, so it must
		// depend only on its argument.
		eventListPane = createEventListHierarchy(log);
		objectModelListPane = createObjectModelListHierarchy(log);
		deviationPane = createDeviationHierarchy(resultTextView);

		// log, deviations, object models
		this.add(eventListPane);
		this.add(deviationPane);
		this.add(objectModelListPane);
	}

	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		// Uses the checker already run and held by the result view: its deviating-event list gives
		// the order, and this map gives each event's inexistent objects.
		ObjectExistenceChecking objectExistenceChecker = resultTextView.getConformanceCheckingResultView().getObjectExistenceChecker();
		Map<XOCEvent, List<XOCObject>> eventVSInexistentObjectList = objectExistenceChecker.getEventVSInexistentObjectListMap();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		for (XOCEvent event : objectExistenceChecker.getDeviatingEventList()) {
			// Each deviating event becomes one node labelled with its id, with its inexistent
			// objects as children. generateObjectSetNode here has no null test, so the map needs
			// an entry for every listed event.
			root.add(generateObjectSetNode(eventVSInexistentObjectList.get(event), event.getAttributes().get("id").toString()));
		}
		return new CreateTreePanel(root, "output: deviations");
	}

	/**
	 * Event nodes are filled with their object references when first opened.
	 */
	public CreateTreePanel createEventListHierarchy(final XOCLog log) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		for (XOCEvent event : log.getAllEvents()) {
			// The label is the exact event id string, which the expand listener later uses as the
			// key into getIdVSEventMap, so no other text may be added to it.
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event.getAttributes().get("id").toString());
			// placeholder child so the node can be expanded
			eventNode.add(new DefaultMutableTreeNode("fakingNode"));
			root.add(eventNode);
		}
		CreateTreePanel eventListTreePanel = new CreateTreePanel(root, "input: XOC log");
		JTree eventListTree = eventListTreePanel.getJTree();
		eventListTree.addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent operation) throws ExpandVetoException {
				// The listener fires for every node that expands, including deeper object and
				// attribute nodes, so the parent test below picks out event nodes. The root has no
				// parent, and the null test skips it.
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) operation.getPath().getLastPathComponent();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) expandedNode.getParent();
				// only the event nodes right under the root are filled
				if (parentNode != null && parentNode.getUserObject().toString().equals("event_list")) {
					// The lookup by label requires each event id to be unique and present in
					// getIdVSEventMap. A missing id gives null and fails on getRelatedObjects.
					XOCEvent expandedEvent = log.getIdVSEventMap().get(expandedNode.getUserObject().toString());
					// Clearing first drops the fakingNode, and on each later expansion it drops
					// the previous list before rebuilding, so children never pile up.
					expandedNode.removeAllChildren();
					expandedNode.add(generateObjectSetNode(expandedEvent.getRelatedObjects(), "object_reference_list"));
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			}
		});
		return eventListTreePanel;
	}

	/**
	 * One "object_model-<eventId>" node per event, filled with the event's object model when first
	 * opened.
	 */
	public CreateTreePanel createObjectModelListHierarchy(final XOCLog log) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("object_model_list");
		for (XOCEvent event : log.getAllEvents()) {
			// The "object_model-" prefix is stripped again on expansion to recover the event id,
			// so the prefix and the id must be joined with nothing in between.
			DefaultMutableTreeNode objectModelNode = new DefaultMutableTreeNode("object_model-"
					+ event.getAttributes().get("id").toString());
			// This placeholder makes the node expandable before its object model exists.
			objectModelNode.add(new DefaultMutableTreeNode("fakingNode"));
			root.add(objectModelNode);
		}
		CreateTreePanel objectModelListPanel = new CreateTreePanel(root, "input: object models");
		objectModelListPanel.getJTree().addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent operation) throws ExpandVetoException {
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) operation.getPath().getLastPathComponent();
				String nodeName = expandedNode.getUserObject().toString();
				// Only nodes that have a parent and carry the prefix qualify, which excludes the
				// root and the object_list and object_relation_list children. For example,
				// "object_model-e7" yields the id "e7".
				if (expandedNode.getParent() != null && nodeName.startsWith("object_model-")) {
					XOCEvent expandedEvent = log.getIdVSEventMap().get(nodeName.substring("object_model-".length()));
					// The object model is recomputed each time the node expands; nothing is cached
					// between expansions.
					XOCObjectModel completeObjectModel = log.createCompleteObjectModel(expandedEvent);
					expandedNode.removeAllChildren();
					expandedNode.add(generateObjectSetNode(completeObjectModel.getObjectSet(), "object_list"));
					expandedNode.add(generateObjectRelationSetNode(completeObjectModel.getObjectRelationSet(), "object_relation_list"));
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			}
		});
		return objectModelListPanel;
	}

	/**
	 * Labelled by the "id" attribute, with one "key : value" child per attribute.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		// The "id" attribute must be non-null, since toString is called on it directly. It is also
		// repeated as an "id : ..." child.
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(object.getAttributes().get("id").toString());
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(key + " : " + object.getAttributes().get(key).toString()));
		}
		return objectNode;
	}

	/**
	 * Protected so subclasses can build deviation trees in the same shape. A null list throws
	 * here, so callers must pass a non-null list.
	 */
	protected DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(name);
		for (XOCObject object : objects) {
			objectSetNode.add(generateObjectNode(object));
		}
		return objectSetNode;
	}

	/**
	 * Each relation is labelled by its "id" attribute and lists every attribute, id included, as a
	 * "key : value" child.
	 */
	protected DefaultMutableTreeNode generateObjectRelationSetNode(List<XOCORelation> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(name);
		for (XOCORelation relation : relations) {
			DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(relation.getAttributes().get("id").toString());
			for (String key : relation.getAttributes().keySet()) {
				relationNode.add(new DefaultMutableTreeNode(key + " : " + relation.getAttributes().get(key).toString()));
			}
			relationSetNode.add(relationNode);
		}
		return relationSetNode;
	}
}
