/*
 * Prompts for a name in the information panel when a click arrives while a class node, activity
 * node or label node is selected. It reads the selection from the shared GraphMouseListener
 * instead of hit-testing the click, so it shows the prompt for the last cell that listener
 * recorded. It also prints a trace line to standard output. Edge cells and an empty selection
 * produce no prompt.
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
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.LabelCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EditorMouseListenerInputName implements MouseListener {

	OCBCModel model;
	GraphMouseListener graphMouseListener; 
	JTextField text;
	GraphPanel graphPanel;
	InformationPanel informationPanel;
	JSlider childIndex;
	
	public EditorMouseListenerInputName (OCBCModel model, GraphMouseListener graphMouseListener, 
			JTextField text, InformationPanel informationPanel,GraphPanel graphPanel,JSlider childIndex) {
		this.model= model;
		this.text = text; 
		this.graphMouseListener = graphMouseListener;
		this.graphPanel = graphPanel; 
		this.childIndex = childIndex;
		this.informationPanel = informationPanel;
	}

	public void actionPerformed(ActionEvent e) {
		informationPanel.updateInformation("action lisntener");
		
	}
	  /** Asks for a name when a class, activity or label node is selected */
	  public void mouseClicked(MouseEvent event) {
	  	
		  //the graphMouseListener knows which cell is selected
		  	MyOriginalCell cell = graphMouseListener.getSelectedCell();
		  	// The selected cell is null when the last press landed on empty canvas, so a click
		  	// there leaves the panel as it was.
		  	if (cell!= null) {
		  		System.out.print("cell != null ");
		  		
		  		// Only these three node kinds reach the prompt; a selected ClassEdgeCell or
		  		// TransparentCell is skipped even though the message text mentions edges.
		  		if ( cell instanceof ClassCell || cell instanceof ActivityCell|| cell instanceof LabelCell) { 
		  			
		  			informationPanel.updateInformation("please input a name for the selected node or edge");
		  			System.out.print("change class node name ");
		  		} 
		  	}

	  	}

	  /**
	   * The remaining MouseListener callbacks are left empty.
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
