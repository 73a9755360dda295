/*
 * Builds a three-column Swing panel showing an object-centric log's events, the events flagged by
 * an activity-existence check, and a behavioral model's activity names. The constructor builds
 * each column as a tree panel from its own input, and every tree node carries a TreeEntry whose
 * text is what the tree displays. Event and deviation nodes are labeled with the event's "id"
 * attribute. The deviation column reads the checker's list once, during construction.
 */
package org.ralvovik.ocbc.conformance.visualization.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.ocbc.conformance.checkers.ActivityExistenceChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;

public class ActivityExistencePanel extends RoundedPanel {
	
	private static final long serialVersionUID = 1L;
	private JTree objectModelListTree;
	private JPanel eventListPane;
	private JPanel behavioralModelPane;
	private JPanel deviationPane;
	private ResultTextView resultTextView;
	private XOCLog log;
	private OCBCModel model;
	private List<XOCEvent> deviatingEventList;

	public ActivityExistencePanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
		this.resultTextView = resultTextView;
		this.log = log;
		this.model = model;
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		// With a nonzero row count, GridLayout ignores the column count, so the three panels added
		// below share one row as three equal columns.
		this.setLayout(new GridLayout(1, 2));
		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));
		eventListPane = createEventListHierarchy(log);
		behavioralModelPane = createActivityListHierarchy(model);
		deviationPane = createDeviationHierarchy(resultTextView);
		
		// The order of these adds sets the columns left to right: log events, then deviations,
		// then model activities. This differs from the order in which they were built.
		this.add(eventListPane);
		this.add(deviationPane);
		this.add(behavioralModelPane);
	}
	
	
	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		
		ActivityExistenceChecking activityExistenceChecker = resultTextView.getConformanceCheckingResultView().getActivityExistenceChecker();
		// The checker is reached through the result view, so it must already hold its deviations
		// when this panel is built.
		deviatingEventList = activityExistenceChecker.getDeviatingEventList();
		DefaultMutableTreeNode root = generateDeviatingEventSetNode(deviatingEventList, "event_list");
		CreateTreePanel deviationTreePanel = new CreateTreePanel(root, "output: deviations");
		return deviationTreePanel;
		
	}
	
	
	public CreateTreePanel createActivityListHierarchy(OCBCModel model) {
		// The model tree has a fixed depth: a root, one activity_list node, and one leaf per
		// activity name, in list order.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("behavioral_model");
		root.add(generateActivityListNode(model.getAllActivityNames(), "activity_list"));
		CreateTreePanel classModelTreePanel = new CreateTreePanel(root, "input: OCBC model");
		return classModelTreePanel;
	}

	public CreateTreePanel createEventListHierarchy(XOCLog log) {		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		for (XOCEvent event : log.getAllEvents()) {
			String eventId = event.getAttributes().get("id").toString();
			// generateEventNode reads only the first flag, so each event node gets exactly one
			// attribute_list child.
			DefaultMutableTreeNode eventNode = generateEventNode(event, true, false, false, false, eventId);
			root.add(eventNode);
		}
		CreateTreePanel eventListTreePanel = new CreateTreePanel(root, "input: XOC log");
		return eventListTreePanel;

	}

	private DefaultMutableTreeNode generateAttributeListNode(XAttributeMap attributeList, String name) {
		DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (String key : attributeList.keySet()) {
			// Each attribute becomes a leaf labeled "key : value". For example, key "activity"
			// with value "pay" shows as "activity : pay".
			listNode.add(new DefaultMutableTreeNode(new TreeEntry(key + " : " + attributeList.get(key).toString())));
		}
		return listNode;
	}

	private DefaultMutableTreeNode generateEventNode(XOCEvent event, boolean displayAttributeListFlag,
			boolean displayObjectReferenceList, boolean displayNormalObjectModelFlag, boolean displayUpdatedObjectModelFlag, String name) {
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(name));
		if (displayAttributeListFlag){
			eventNode.add(generateAttributeListNode(event.getAttributes(), "attribute_list"));
		}

		return eventNode;
	}
	
	public DefaultMutableTreeNode generateActivityListNode(List<String> activityList, String name) {
		
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (String activity : activityList) {
			eventNode.add(new DefaultMutableTreeNode(new TreeEntry(activity)));
		}
		
		return eventNode;
	}	
	
	private DefaultMutableTreeNode generateDeviatingEventNode(XOCEvent element, String name) {
		DefaultMutableTreeNode elementSetNode = new DefaultMutableTreeNode(new TreeEntry(name));

		// A deviating event shows only its activity, using the "activity: " prefix without a space
		// before the colon. For example, "pay" shows as "activity: pay".
		String activity = element.getAttributes().get("activity").toString();
		elementSetNode.add(new DefaultMutableTreeNode(new TreeEntry("activity: " + activity)));
		
		return elementSetNode;
	}
	
	private DefaultMutableTreeNode generateDeviatingEventSetNode(List<XOCEvent> deviatingEventList, String name) {
		DefaultMutableTreeNode elementSetNode = new DefaultMutableTreeNode(new TreeEntry(name));
		for (XOCEvent element : deviatingEventList) {
			String eventId = element.getAttributes().get("id").toString();
			elementSetNode.add(generateDeviatingEventNode(element, eventId));
		}

		return elementSetNode;
	}
	
	/**
	 * User object for every node in these trees. DefaultMutableTreeNode's toString returns its
	 * user object's toString, so the tree renders displaytext. The key is kept separately, and the
	 * one-argument constructor uses the same string for both.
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

		@Override
		public String toString() {
			return getDisplayText();
		}
	}

}
