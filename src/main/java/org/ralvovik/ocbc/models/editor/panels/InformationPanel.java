package org.ralvovik.ocbc.models.editor.panels;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Not a Swing component itself. It shows the editor's hints and results in a wrapped text area,
 * exposed through getComponent().
 */
public class InformationPanel {

	JScrollPane textPane;

	JTextArea text = new JTextArea("Press a button of the `Create model` panel to draw, or select a node or edge to modify it.");

	public InformationPanel(Dimension dimInformationPanel) {
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		// The scroll pane, not the text area, gets the preferred size and is returned by
		// getComponent, so long hints scroll inside it.
		textPane = new JScrollPane(text);
		textPane.setPreferredSize(dimInformationPanel);
	}

	public JComponent getComponent() {
		return textPane;
	}

	/**
	 * Replaces the whole text; earlier content is not kept.
	 */
	public void updateInformation(String information) {
		text.setText(information);
	}

}
