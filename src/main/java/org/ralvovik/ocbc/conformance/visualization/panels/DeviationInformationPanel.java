/*
 * Wraps one text area in a one-cell grid panel; getComponent exposes that panel and
 * updateInformation replaces its whole text with each call.
 */
package org.ralvovik.ocbc.conformance.visualization.panels;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.ralvovik.ocbc.models.editor.panels.GraphPanel;

public class DeviationInformationPanel {

	JPanel textPane;

	Dimension dimPropertyPanel;
	
	/**
	 * Starts as null when the panel is constructed.
	 */
	UUID lastSelectedID;
	
		
	GraphPanel graphPanel;
	
	JTextArea text = new JTextArea("Display deviation information");
	
	public DeviationInformationPanel(Dimension dimPropertyPanel) {

		textPane = new JPanel(new GridLayout(1, 1));
		textPane.add(text);
		this.dimPropertyPanel = dimPropertyPanel;
		lastSelectedID = null;
		
	}
	
	public void setGraphPanel(GraphPanel graphPanel) {
		this.graphPanel = graphPanel;
	}
	
	
	public JComponent getComponent() {
		return textPane;
	}
	
	public void updateInformation(String information) {
		text.setText(information);
	}



}
