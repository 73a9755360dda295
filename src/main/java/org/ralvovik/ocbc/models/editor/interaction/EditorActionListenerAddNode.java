package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;

/**
 * Arms a drawing button of the `Create model` panel: the GraphMouseListener then draws the node or
 * edge named by the button text at the next clicks, and releases the button.
 */
public class EditorActionListenerAddNode implements EditorActionListener {
	JButton button;
	GraphMouseListener graphMouseListener;
	InformationPanel informationPanel;
	String type;

	public EditorActionListenerAddNode(JButton button, GraphMouseListener graphMouseListener,
			InformationPanel informationPanel, GraphPanel graphPanel, String type, JTextField nameField,
			JSlider childIndex) {
		this.button = button;
		this.graphMouseListener = graphMouseListener;
		this.informationPanel = informationPanel;
		this.type = type;
	}

	/**
	 * The button that was armed before is raised again; the pressed one stays lowered until the
	 * drawing is done.
	 */
	public void actionPerformed(ActionEvent e) {
		if (graphMouseListener.getSelectedButton() != null) {
			graphMouseListener.getSelectedButton().setBorder(BorderFactory.createRaisedBevelBorder());
		}
		// Only one button is armed at a time; the listener keeps it so the next press can raise it
		// again.
		graphMouseListener.setSelectedButton(button);
		graphMouseListener.setElementType(type);
		// The lowered border marks the armed button until the drawing is done.
		button.setBorder(BorderFactory.createLoweredBevelBorder());
		// disables the `Modify model` panel while a drawing button is armed
		graphMouseListener.getEditorPanel().mousePressed();

		// Only the five types below have their own hint; every other type is a behavioural
		// constraint type, drawn from a reference activity to a target activity.
		if (type.equals("ClassNode")) {
			informationPanel.updateInformation("Click on the graph to draw a class node");
		} else if (type.equals("ActivityNode")) {
			informationPanel.updateInformation("Click on the graph to draw an activity node");
		} else if (type.equals("ClassEdge")) {
			informationPanel.updateInformation("Select two class nodes to draw a class edge");
		} else if (type.equals("AOCEdge")) {
			informationPanel.updateInformation("Select firstly one activity node and secondly one class node "
					+ "to draw an AOC edge");
		} else if (type.equals("CrelEdge")) {
			// A class node gives a crel OC edge and a class edge label gives a crel RT edge.
			informationPanel.updateInformation("Select firstly the transparent node of an activity edge and "
					+ "secondly the label of a class edge or a class node to draw a crel edge");
		} else {
			informationPanel.updateInformation("Select firstly the reference activity node and secondly the "
					+ "target activity node to draw a " + type + " edge");
		}
	}

}
