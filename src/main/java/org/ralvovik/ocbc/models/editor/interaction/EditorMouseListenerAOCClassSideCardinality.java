/*
 * Shows guidance on entering the class-side constraint of an AOC edge when the listened component
 * is clicked while a class edge or AOC edge is selected. The selection is read from the shared
 * GraphMouseListener, and with no selection or another cell type a click does nothing. Only clicks
 * are handled. actionPerformed is not part of MouseListener and just posts a fixed message when
 * called directly.
 */
package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EditorMouseListenerAOCClassSideCardinality implements MouseListener {
    OCBCModel model;
    GraphMouseListener graphMouseListener;
    JTextField text;
    GraphPanel graphPanel;
    InformationPanel informationPanel;
    JSlider childIndex;
    
    public EditorMouseListenerAOCClassSideCardinality(OCBCModel model, GraphMouseListener graphMouseListener, 
    		JTextField text, InformationPanel informationPanel, GraphPanel graphPanel, JSlider childIndex) {
        this.model=model;
        this.text = text;
        this.graphMouseListener=graphMouseListener;
        this.graphPanel = graphPanel;
        this.childIndex = childIndex;
        this.informationPanel = informationPanel;
    }
    
    public void actionPerformed(ActionEvent e) {
    	informationPanel.updateInformation("action lisntener");
    };
    
	public void mouseClicked(MouseEvent event) {
		MyOriginalCell cell= graphMouseListener.getSelectedCell();
    	if (cell != null) {
    		System.out.print("cell != null ");
    		// Class edges get the same AOC help text as AOC edges.
    		if (cell instanceof ClassEdgeCell || cell instanceof AOCEdgeCell) {
    			informationPanel.updateInformation("Please input the constraint for the class side of an AOC edge.\n"
    					+ "The constraint indicates one event should have the required number of corresponding objects. \n"
    					+ "The constraint should hold just after the corresponding event happens. \n"
    					+ "Some input examples for the constraint are 1, 1..* and *.");
    		}
    	}
	}

	/**
	 * The remaining MouseListener callbacks are required by the interface and do nothing.
	 */
	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}
}
