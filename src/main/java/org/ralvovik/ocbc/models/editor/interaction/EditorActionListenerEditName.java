/*
 * Renames the selected class node, activity node or class edge label to the text in the field. For
 * each of these cell types, the model element with the same ID gets the new name and the cell's
 * user object is set to the same text, so the graph shows it after the redraw. Other selected cell
 * types change nothing. The graph panel is redrawn after every action, with or without a
 * selection.
 */
package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.LabelCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EditorActionListenerEditName implements EditorActionListener {
    OCBCModel model;
    GraphMouseListener graphMouseListener;
    JTextField text;
    GraphPanel graphPanel;
    InformationPanel informationPanel;
    JSlider childIndex;
    
    public EditorActionListenerEditName(OCBCModel model, GraphMouseListener graphMouseListener, 
    		JTextField text, InformationPanel informationPanel, GraphPanel graphPanel, JSlider childIndex) {
        this.model=model;
        this.text = text;
        this.graphMouseListener=graphMouseListener;
        this.graphPanel = graphPanel;
        this.childIndex = childIndex;
        this.informationPanel = informationPanel;
    }
    
    public void actionPerformed(ActionEvent e) {
    	MyOriginalCell cell= graphMouseListener.getSelectedCell();
    	if (cell != null) {
    		System.out.print("cell != null ");
    		if (cell instanceof ClassCell) {
    			System.out.print("change class node name ");
    			ClassCell classCell = (ClassCell)cell;
    			// Every class with a matching ID is renamed. If none matches, the model is
    			// untouched but the cell below is still relabelled.
    			for (ClassNode classNode : model.getAllClasses()) {
					if (classNode.getID().equals(classCell.getID())) {
						classNode.setNodeName(text.getText());
					}
				}
    			// The user object is what the graph draws as the cell's text, so it must be set
    			// here as well as in the model.
    			cell.setUserObject(text.getText());
		        informationPanel.updateInformation("succeed in modifying the name");
    		} else if (cell instanceof ActivityCell) {
    			ActivityCell activityCell = (ActivityCell)cell;
    			for (ActivityNode activityNode : model.getAllActivities()) {
					if (activityNode.getID().equals(activityCell.getID())) {
						activityNode.setNodeName(text.getText());
					}
				}
    			cell.setUserObject(text.getText());
    			informationPanel.updateInformation("succeed in modifying the name");
    		} else if (cell instanceof LabelCell) {
    			System.out.print("change edge name ");
    			LabelCell labelCell = (LabelCell)cell;
    			for (ClassEdge classEdge : model.getAllClassRelations()) {
					if (classEdge.getID().equals(labelCell.getID())) {
						classEdge.setEdgeName(text.getText());
					}
				}
    			cell.setUserObject(text.getText());
    			informationPanel.updateInformation("succeed in modifying the edge name");
    		}
    	}
    	
    	graphPanel.redraw();
    }

	/**
	 * Enabled whenever any cell is selected, even one whose type actionPerformed ignores.
	 */
	public boolean isEnabled() {
    	MyOriginalCell cell= graphMouseListener.getSelectedCell();
		if (cell != null) {
			return true;
		} else {
			return false;
		}
	}
}
