/*
 * Shows a hint about the `always` cardinality constraint in the information panel when the user
 * clicks while a class edge or AOC edge is the selected cell. It does not hit-test the click
 * itself. It asks the shared GraphMouseListener for the cell that listener last recorded, usually
 * in its own mousePressed handling, so the hint follows that stored selection. Any other cell
 * type, or no selection, leaves the panel unchanged.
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

public class EditorMouseListenerAlwaysCardinality implements MouseListener {

	OCBCModel model;
	GraphMouseListener graphMouseListener; 
	JTextField text;
	GraphPanel graphPanel;
	InformationPanel informationPanel;
	JSlider childIndex;
	
	public EditorMouseListenerAlwaysCardinality (OCBCModel model, GraphMouseListener graphMouseListener, 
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
	  /** Shows a hint for the `always` constraint when a class edge or AOC edge is selected */
	  public void mouseClicked(MouseEvent event) {
	  	
		  //the graphMouseListener knows which cell is selected
		  	MyOriginalCell cell = graphMouseListener.getSelectedCell();
		  	// GraphMouseListener clears its selected cell after a press on empty canvas, so such a
		  	// click shows nothing here.
		  	if (cell!= null) {
		  		System.out.print("cell != null ");
		  		
		  		// Only the two edge kinds that carry a cardinality get the prompt; a selected
		  		// ClassCell or ActivityCell, for example, falls through with no message.
		  		if ( cell instanceof ClassEdgeCell || cell instanceof AOCEdgeCell) { 
		  			
		  			informationPanel.updateInformation("Please input the `always` constraint for the selected edge. \n"
								+"The constraint indicates one object should always"
								+ " have the required number of corresponding events. "
								+ "\n`always` means that the constraint should hold always"
								+ " from the moment the object exists. "
								+ "\nSome input examples for the constraint are 1, 1..* and *." );	
		  		
		  		} 
		  	}

	  	}

	  /**
	   * The remaining MouseListener callbacks do nothing; only clicks are handled.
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
