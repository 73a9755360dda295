/*
 * Shows one tree of the log's events, each labelled by its "id" attribute, with a "key : value"
 * leaf for every attribute. The tree is built in full in the constructor and fills the panel's
 * centre.
 */
package org.ralvovik.ocbc.conformance.visualization.panels;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;

/**
 * Browser of the log under checking: a tree of its events with their attributes.
 */
public class ResultLogViewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ResultLogViewPanel(XOCLog log) {
		setLayout(new BorderLayout());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		for (XOCEvent event : log.getAllEvents()) {
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event.getAttributes().get("id").toString());
			// Every attribute becomes a leaf, "id" included, and a null value makes toString
			// throw.
			for (String key : event.getAttributes().keySet()) {
				eventNode.add(new DefaultMutableTreeNode(key + " : " + event.getAttributes().get(key).toString()));
			}
			root.add(eventNode);
		}
		add(new CreateTreePanel(root, "input: XOC log"), BorderLayout.CENTER);
	}
}
