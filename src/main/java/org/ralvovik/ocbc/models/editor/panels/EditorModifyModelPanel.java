/*
 * Builds the "Modify model" box of the editor and keeps its controls in step with the current
 * selection in the graph. modifyModel lays out a name row, a delete row and a constraint block in
 * a six-column TableLayout. It creates every button and text field disabled and wires each one to
 * an editor listener. These listeners share the model, the GraphMouseListener, the
 * InformationPanel, the GraphPanel and one JSlider. updateEditPanel then reads the selected cell
 * and selected button from the GraphMouseListener and enables the controls that apply to that kind
 * of cell, so modifyModel must run first.
 */
package org.ralvovik.ocbc.models.editor.panels;

import info.clearthought.layout.TableLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.interaction.EditorActionListenerDeleteElement;
import org.ralvovik.ocbc.models.editor.interaction.EditorActionListenerEditConstraint;
import org.ralvovik.ocbc.models.editor.interaction.EditorActionListenerEditName;
import org.ralvovik.ocbc.models.editor.interaction.EditorMouseListenerAOCClassSideCardinality;
import org.ralvovik.ocbc.models.editor.interaction.EditorMouseListenerAlwaysCardinality;
import org.ralvovik.ocbc.models.editor.interaction.EditorMouseListenerEventuallyCardinality;
import org.ralvovik.ocbc.models.editor.interaction.EditorMouseListenerInputName;
import org.ralvovik.ocbc.models.editor.interaction.GraphMouseListener;
import org.ralvovik.ocbc.models.io.ImportFromFile;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.CrelEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.LabelCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

public class EditorModifyModelPanel {
	
	OCBCModel model;
	int maxWidth;
	int maxHeight;
	GraphMouseListener graphMouseListener;
	GraphPanel graphPanel;
	InformationPanel informationPanel;
	/**
	 * Created in the constructor and handed to every name and cardinality listener, so they all
	 * share one slider instance; it is not added to the panel.
	 */
	JSlider childIndex;
	
	/**
	 * Shared with the other editor panels; EditorPanel.freezePanel disables whatever it holds.
	 * modifyModel adds none of its controls to it, so their enabled state is set only by
	 * updateEditPanel.
	 */
	Collection<JComponent> components;
	
	JTextField nameField;
	JTextField alwaysField;
	JTextField eventuallyField;
	JTextField classSideField;
	JButton editNameButton;
	JButton editConstraintButton;
	JButton deleteButton;
	JTextField edgeTextField;
	
	/**
	 * rows is the number of 25-pixel table rows; heightOfOperators is used only by getHeight.
	 */
	private int rows = 5;
	private int heightOfRows = 25;
	private int heightOfOperators = 50;
	private Collection<JButton> localComponents;

	public EditorModifyModelPanel(OCBCModel model, int maxWidth, int maxHeight, GraphMouseListener graphMouseListener, InformationPanel informationPanel, GraphPanel graphPanel, Collection<JComponent> components) {
		
		this.model = model;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.graphMouseListener = graphMouseListener;
		this.informationPanel = informationPanel;
		this.graphPanel = graphPanel;
		this.components = components;

		localComponents = new HashSet<JButton>();
		childIndex = new JSlider();
	}

	public int getHeight() {
		
		// (5 - 3) * 25 + 3 * 50 + 24 = 224; EditorPanel sizes the row that holds this panel from
		// this value.
		return (rows - 3) * heightOfRows + 3 * heightOfOperators + 24;
	}

	
	public JComponent modifyModel() {
		
		// With the width EditorPanel passes (its own width minus 8, e.g. 412), each column is 412
		// / 6 - 2 = 66 pixels after integer division.
		int columns = 6;
		
		// Compute the size of the cells.
		int width = maxWidth / columns - 2;
	
		// preferred size of the cells.
		double[][] layout = new double[2][columns];
		for (int i = 0; i < columns; i++) {
			layout[0][i] = width;
		}
		// The row array has six entries but only the first five are filled, so the sixth row size
		// stays 0; rows 0 to 3 hold controls and row 4 stays empty.
		for (int i = 0; i < rows; i++) {
			layout[1][i] = heightOfRows;
		}
		
		JPanel panel = new JPanel();
		panel.setLayout(new TableLayout(layout));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Modify model"), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
	
		
		//---------------------name section------------------------------------
		
		editNameButton = new JButton("Modify node/edge name");

		nameField = new JTextField();
		nameField.setEnabled(false);
		
		editNameButton.setEnabled(false);
		
		// TableLayout constraints read col1,row1,col2,row2: the button spans columns 0-2 and the
		// field spans columns 3-5 of row 0.
		panel.add(editNameButton, "0,0,2,0");
		panel.add(nameField, "3,0,5,0");
	
		// The field's mouse listener and the button's action listener receive the same nameField
		// and childIndex instances.
		nameField.addMouseListener(new EditorMouseListenerInputName(model, graphMouseListener, nameField,  informationPanel, graphPanel, childIndex));
		
		editNameButton.addActionListener(new EditorActionListenerEditName(model, graphMouseListener, nameField, informationPanel, graphPanel, childIndex));
				
		//---------------------constraint section----------------------------
		
		editConstraintButton = new JButton("Modify constraint");
		editConstraintButton.setEnabled(false);
		
		// Spans columns 0-1 over rows 2 and 3, beside both the Always/Finally row and the
		// class-side row.
		panel.add(editConstraintButton, "0,2,1,3");
		
		JLabel alwaysLabel = new JLabel("\u25A1(Always):");
		panel.add(alwaysLabel, "2,2");
		alwaysField = new JTextField();
		panel.add(alwaysField, "3,2");
		alwaysField.setEnabled(false);

		alwaysField.addMouseListener(new EditorMouseListenerAlwaysCardinality(model, graphMouseListener, alwaysField, informationPanel, graphPanel, childIndex));
		
		JLabel eventuallyLabel = new JLabel("\u25C7(Finally):");
		panel.add(eventuallyLabel, "4,2");
		eventuallyField = new JTextField();
		panel.add(eventuallyField, "5,2");
		eventuallyField.setEnabled(false);
		
		eventuallyField.addMouseListener(new EditorMouseListenerEventuallyCardinality(model, graphMouseListener, eventuallyField, informationPanel, graphPanel, childIndex));
		
		JLabel classSideLabel = new JLabel("class side of AOC relation:");
		panel.add(classSideLabel,"2,3,4,3");
		classSideField = new JTextField();
		panel.add(classSideField, "5,3");
		classSideField.setEnabled(false);
		
		classSideField.addMouseListener(new EditorMouseListenerAOCClassSideCardinality(model, graphMouseListener, classSideField, informationPanel, graphPanel, childIndex));
				
		// One action listener gets all three cardinality fields; updateEditPanel decides which of
		// them are enabled for the selected edge.
		editConstraintButton.addActionListener(new EditorActionListenerEditConstraint(model, graphMouseListener, alwaysField, eventuallyField, classSideField, informationPanel, graphPanel, childIndex));
		
		deleteButton = new JButton("Delete node/edge");
		deleteButton.setEnabled(false);
		// Unlike the other listeners, the delete listener gets neither a text field nor
		// childIndex.
		deleteButton.addActionListener(new EditorActionListenerDeleteElement(model, graphMouseListener, informationPanel, graphPanel));
		
		// Row 1 across all six columns, between the name row and the constraint block.
		panel.add(deleteButton, "0,1,5,1");

		return panel;
	}


	
	// enables the buttons and fields that fit the selected cell
	public void updateEditPanel(){
		// Must follow modifyModel, because the buttons and fields toggled here are created there.
		// The selected cell is read once and tested by type; a cell of a type not listed below
		// leaves every control as it was.
		MyOriginalCell cell = graphMouseListener.getSelectedCell();
		
		// Prints details of each ClassCell and of each ClassEdgeCell's source node to standard
		// output; it changes no control state.
		for (MyOriginalCell graphCell : model.getGraphCells()){
			System.out.println("cell number");
			
			if(graphCell instanceof ClassCell){
				System.out.println("cell name"+graphCell.getUserObject().toString());
				System.out.println("number of related edges"+model.getRelatedEdgeCellsForOneCell(graphCell).size());
			
				System.out.println("id name"+graphCell.getID().toString());

				System.out.println("address"+graphCell.hashCode());
			}else if(graphCell instanceof ClassEdgeCell){
				System.out.println("related class node name"+((ClassEdgeCell)graphCell).getSourceNode().getUserObject().toString());
				
				System.out.println("related class node id"+((ClassEdgeCell)graphCell).getSourceNode().getID().toString());

				System.out.println("address"+((ClassEdgeCell)graphCell).getSourceNode().hashCode());
					
			}

		}
		
		// A selected button takes precedence over any selected cell and disables everything.
		if (graphMouseListener.getSelectedButton() != null) {
			editNameButton.setEnabled(false);
			deleteButton.setEnabled(false);
			editConstraintButton.setEnabled(false);
			
			nameField.setEnabled(false);
			alwaysField.setEnabled(false);
			eventuallyField.setEnabled(false);
			classSideField.setEnabled(false);
		}else if (cell instanceof ClassCell||cell instanceof ActivityCell) {
			System.out.println("related edge number"+model.getRelatedEdgeCellsForOneCell(cell).size());
			if(model.getRelatedEdgeCellsForOneCell(cell).size() == 0){
				deleteButton.setEnabled(true);
			}else{
				deleteButton.setEnabled(false);
			}
			editNameButton.setEnabled(true);
			editConstraintButton.setEnabled(false);
			
			nameField.setEnabled(true);
			alwaysField.setEnabled(false);
			eventuallyField.setEnabled(false);
			classSideField.setEnabled(false);
		}else if (cell instanceof LabelCell) {
			editNameButton.setEnabled(true);
			deleteButton.setEnabled(false);
			editConstraintButton.setEnabled(false);

			nameField.setEnabled(true);
			alwaysField.setEnabled(false);
			eventuallyField.setEnabled(false);
			classSideField.setEnabled(false);
		}else if (cell instanceof ClassEdgeCell) {
			ClassEdgeCell classEdgeCell = (ClassEdgeCell) cell;

			// Delete is offered only when the edge's target node has exactly two related edges;
			// with 1 or 3 it stays disabled. Of the text fields, only Always and Finally become
			// editable.
			if(model.getRelatedEdgeCellsForOneCell(classEdgeCell.getTargetNode()).size() == 2){
				deleteButton.setEnabled(true);
			}else{
				deleteButton.setEnabled(false);
			}
			
			editNameButton.setEnabled(false);
			editConstraintButton.setEnabled(true);
			
			nameField.setEnabled(false);
			alwaysField.setEnabled(true);
			eventuallyField.setEnabled(true);
			classSideField.setEnabled(false);
		}else if (cell instanceof AOCEdgeCell) {
			AOCEdgeCell aOCEdgeCell = (AOCEdgeCell) cell;
			// The end string picks which cardinalities are editable: "Source" enables
			// Always/Finally, "Target" enables the class-side field, and both allow delete and
			// constraint editing. Any other value leaves the controls unchanged.
			if (aOCEdgeCell.getWhichEnd().equals("Source")) {
				editNameButton.setEnabled(false);
				deleteButton.setEnabled(true);
				editConstraintButton.setEnabled(true);
				
				nameField.setEnabled(false);
				alwaysField.setEnabled(true);
				eventuallyField.setEnabled(true);
				classSideField.setEnabled(false);
			} else if (aOCEdgeCell.getWhichEnd().equals("Target")) {
				editNameButton.setEnabled(false);
				deleteButton.setEnabled(true);
				editConstraintButton.setEnabled(true);
				
				nameField.setEnabled(false);
				alwaysField.setEnabled(false);
				eventuallyField.setEnabled(false);
				classSideField.setEnabled(true);
			}
		}else if (cell instanceof ActivityEdgeCell) {
			ActivityEdgeCell activityEdgeCell = (ActivityEdgeCell) cell;
			
			// Unlike class edges, the count is taken on the source node; delete needs exactly two
			// related edges there, and nothing else is editable.
			if(model.getRelatedEdgeCellsForOneCell(activityEdgeCell.getSourceNode()).size() == 2){
				deleteButton.setEnabled(true);
			}else{
				deleteButton.setEnabled(false);
			}
			
			editNameButton.setEnabled(false);
			editConstraintButton.setEnabled(false);
			
			nameField.setEnabled(false);
			alwaysField.setEnabled(false);
			eventuallyField.setEnabled(false);
			classSideField.setEnabled(false);
		}else if (cell instanceof CrelEdgeCell) {
			// Crel edges can only be deleted.
			editNameButton.setEnabled(false);
			editConstraintButton.setEnabled(false);
			deleteButton.setEnabled(true);
			
			nameField.setEnabled(false);
			alwaysField.setEnabled(false);
			eventuallyField.setEnabled(false);
			classSideField.setEnabled(false);
		}else if (cell == null||cell instanceof TransparentCell) {
			editNameButton.setEnabled(false);
			deleteButton.setEnabled(false);
			editConstraintButton.setEnabled(false);
			
			nameField.setEnabled(false);
			alwaysField.setEnabled(false);
			eventuallyField.setEnabled(false);
			classSideField.setEnabled(false);
		}
	}
	
	
	/**
	 * Parses a model file with ImportFromFile and clones the result, then opens a 500 x 500 frame
	 * whose content is the empty panel ret in a scroll pane.
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException {
		JPanel ret = new JPanel();

		FileInputStream input = new FileInputStream(
				"E:\\project\\CPNTools\\OCBCModel\\OCBCLogs\\weakModel.ocbcmml");
		
		ImportFromFile fileParse = new ImportFromFile();
		
		fileParse.parse(input);
		OCBCModel model = fileParse.getModel(); 
		
		OCBCModel modelClone = (OCBCModel) model.clone();
		
		
        JFrame frame = new JFrame();
        frame.setSize(500, 500);

        frame.setVisible(true);
        frame.getContentPane().add(new JScrollPane(ret));
    }
	
}
