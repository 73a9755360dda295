/*
 * Builds the "Save model" box: a label and a model-name text field in the first row and a "Save to
 * workspace" button in the second, laid out in a four-column TableLayout. The button's
 * EditorActionListenerSave receives the plugin context, model, name field and information panel.
 * The button also goes into the shared components set, so EditorPanel.freezePanel disables it
 * while the graph is redrawn.
 */
package org.ralvovik.ocbc.models.editor.panels;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.interaction.EditorActionListenerSave;
import org.ralvovik.ocbc.models.editor.interaction.GraphMouseListener;

public class EditorSaveModelPanel {
	UIPluginContext context;

	OCBCModel model;

	int maxWidth;

	int maxHeight;
	
	GraphMouseListener graphMouseListener;
	
	GraphPanel graphPanel;
	
	InformationPanel informationPanel;
	
	Collection<JComponent> components;
	
	/**
	 * Three 25-pixel rows; the third is left empty.
	 */
	private int rows = 3;
	
	private int heightOfRows = 25;
	

	public EditorSaveModelPanel(UIPluginContext context, OCBCModel model, int maxWidth, int maxHeight, GraphMouseListener graphMouseListener, InformationPanel informationPanel, GraphPanel graphPanel, Collection<JComponent> components) {
		this.context = context;

		this.model = model;

		this.maxWidth = maxWidth;

		this.maxHeight = maxHeight;

		this.graphMouseListener = graphMouseListener;
		
		this.graphPanel = graphPanel;
		
		this.informationPanel = informationPanel;
		
		this.components = components;
		
	}

	//get the height of save panel.
	public int getHeight() {
		
		// 3 * 25 + 24 = 99; EditorPanel sizes this panel's row as 99 + 1.
		return rows * heightOfRows + 24;
	}

	
	//method of constructing save panel.
	public JComponent createCommon() {
		
		// With maxWidth 412 each column is (412 - 8) / 4 = 101 pixels.
		int columns = 4;

		//get the width of each element.
		int width = (maxWidth - 8) / columns;

		
		// max(4, 3) = 4 entries per axis; only three row sizes are set, so the fourth row stays 0.
		double[][] layout = new double[2][Math.max(columns, rows)];
		
		for (int i = 0; i < columns; i++) {
			layout[0][i] = width;
		}
		
		for (int i = 0; i < rows; i++) {
			layout[1][i] = heightOfRows;
		}

		JPanel panel = new JPanel();

		panel.setLayout(new TableLayout(layout));

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Save model"), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		
		//the name of model.
		JLabel label = new JLabel("Model Name:");

		//the text field to input model name.
		JTextField field = new JTextField();
		
		// Preferred width of three columns, matching the span 1-3 it is placed in.
		field.setPreferredSize(new Dimension(3 * width, heightOfRows));
		
		panel.add(label, "0, 0, 0, 0, l, c");
		panel.add(field, "1, 0, 3, 0, l, c");

		//add the 'save to workspace' button.
		createSaveButton(panel, field, 1, 0, width, heightOfRows);
		
		return panel;
		
	}

	
	
	/**
	 * Places the button at the given row, starting at the given column and spanning four columns;
	 * row 1 and column 0 give "0, 1, 3, 1, l, c". Its preferred width matches that span.
	 */
	private void createSaveButton(JPanel panel, JTextField field, int row, int column, int width, int height) {
	
		JButton saveButton = new JButton("Save to workspace");
		saveButton.setPreferredSize(new Dimension(4 * width, height));
		
		
		saveButton.addActionListener(new EditorActionListenerSave(context, model, field, informationPanel));

		panel.add(saveButton, column + ", " + row + ", " + (column + 3) + ", " + row + ", l, c");
		// Registering the button in components is what lets freezePanel and defrostPanel toggle
		// it.
		components.add(saveButton);
	}
	
}
