/*
 * Applies cardinality text from the editor's fields to the selected class edge or AOC edge,
 * updating both the label drawn on the cell and the Cardinality objects held by the model. Each
 * input string is first checked with Cardinality.checkCardinalityString, which reports success as
 * the string "true", and only then are Cardinality objects built and stored. Which fields and
 * setters are used depends on the cell type and on which edge end the cell stands for. The graph
 * panel is redrawn after every action, even with no selection or rejected input.
 */
package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EditorActionListenerEditConstraint implements EditorActionListener {
    OCBCModel model;
    GraphMouseListener graphMouseListener;
    /**
     * The always and eventually fields feed the two cardinalities of an edge end. The class-side
     * field feeds only the target end of an AOC edge.
     */
    JTextField alwaysField, eventuallyField, classSideField;
    GraphPanel graphPanel;
    InformationPanel informationPanel;
    JSlider childIndex;
    
    public EditorActionListenerEditConstraint(OCBCModel model, GraphMouseListener graphMouseListener, 
    		JTextField alwaysField, JTextField eventuallyField, JTextField classSideField, InformationPanel informationPanel,
    		GraphPanel graphPanel, JSlider childIndex) {
        this.model=model;
        this.alwaysField = alwaysField;
        this.eventuallyField = eventuallyField;
        this.classSideField = classSideField;
        this.graphMouseListener=graphMouseListener;
        this.graphPanel = graphPanel;
        this.childIndex = childIndex;
        this.informationPanel = informationPanel;
    }
    
    public void actionPerformed(ActionEvent e) {
    	MyOriginalCell cell= graphMouseListener.getSelectedCell();
    	if (cell != null) {
    		System.out.print("cell != null ");
    		if (cell instanceof ClassEdgeCell) {
    			ClassEdgeCell classEdgeCell = (ClassEdgeCell)cell;
    			// Both strings are validated before either Cardinality is built, so one bad entry
    			// leaves the cell and the model unchanged.
    			String checkAlwaysResult = new Cardinality().checkCardinalityString( alwaysField.getText() );
    			String checkEventuallyResult = new Cardinality().checkCardinalityString( eventuallyField.getText() );
    			if ( checkAlwaysResult.equals("true") && checkEventuallyResult.equals("true") ) {
    				//change the alwaysCardinality or eventuallyCardinality text on the graph
    				Cardinality alwaysCardinality = new Cardinality(alwaysField.getText());
    				// The always value carries time scope 2 and the eventually value 1. The AOC
    				// source branch below uses the same pairing.
    				alwaysCardinality.setCardinalityTimeScope(2);
    				Cardinality eventuallyCardinality = new Cardinality(eventuallyField.getText());
    				eventuallyCardinality.setCardinalityTimeScope(1);
    				// The drawn label is set from the Cardinality objects' toString values, not
    				// from the raw field text.
    				classEdgeCell.setCardinalityCharacters(alwaysCardinality.toString(), eventuallyCardinality.toString());
    				//change the corresponding class relation 
    				ClassEdge classEdge = (ClassEdge)classEdgeCell.getCorrespondingElement();
    				//there are two ends for an edge
    				if (classEdgeCell.getWhichEnd().equals("Source")) {
    					classEdge.setSourceAlwaysCardinality(alwaysCardinality);
    					classEdge.setSourceEventuallyCardinality(eventuallyCardinality);
    				} else {
    					classEdge.setTargetAlwaysCardinality(alwaysCardinality);
    					classEdge.setTargetEventuallyCardinality(eventuallyCardinality);
    				}

    		        informationPanel.updateInformation("succeed in modifying the constraint");
    			} else {
    				informationPanel.updateInformation("Wrong! The always constraint or eventually constraint is not correct");
    			}
    		} else if (cell instanceof AOCEdgeCell){
    			AOCEdgeCell aOCEdgeCell = (AOCEdgeCell)cell;
    			// On an AOC edge the source end takes the always/eventually pair, while the target
    			// end takes the single class-side value.
    			if (aOCEdgeCell.getWhichEnd().equals("Source")) {
        			String checkAlwaysResult = new Cardinality().checkCardinalityString( alwaysField.getText() );
        			String checkEventuallyResult = new Cardinality().checkCardinalityString( eventuallyField.getText() );
        			if ( checkAlwaysResult.equals("true") && checkEventuallyResult.equals("true") ) {
        				//change the alwaysCardinality or eventuallyCardinality text on the graph
        				Cardinality alwaysCardinality = new Cardinality(alwaysField.getText());
        				alwaysCardinality.setCardinalityTimeScope(2);
        				Cardinality eventuallyCardinality = new Cardinality(eventuallyField.getText());
        				eventuallyCardinality.setCardinalityTimeScope(1);
        				aOCEdgeCell.setSourceCardinalityCharacters(alwaysCardinality.toString(), eventuallyCardinality.toString());
        				//change the corresponding AOC relation 
        				AOCEdge aOCEdge = (AOCEdge)aOCEdgeCell.getCorrespondingElement();
        				aOCEdge.setSourceAlwaysCardinality(alwaysCardinality);
        				aOCEdge.setSourceEventuallyCardinality(eventuallyCardinality);
        				informationPanel.updateInformation("succeed in modifying the constraint");	
        			} else {
        				informationPanel.updateInformation("Wrong! The always constraint or eventually constraint is not correct");
        			}
    			} else {
    				if (aOCEdgeCell.getWhichEnd().equals("Target")) {
            			String checkResult = new Cardinality().checkCardinalityString( classSideField.getText() );
            			if ( checkResult.equals("true") ) {
            				//change the class side cardinality text on the graph
            				Cardinality cardinality = new Cardinality(classSideField.getText());
            				// The class-side cardinality uses time scope 0 and has no
            				// always/eventually split.
            				cardinality.setCardinalityTimeScope(0);
            				aOCEdgeCell.setTargetCardinalityCharacters(cardinality.toString());
            				//change the corresponding AOC relation 
            				AOCEdge aOCEdge = (AOCEdge)aOCEdgeCell.getCorrespondingElement();
            				aOCEdge.setTargetCardinality(cardinality);
            		        informationPanel.updateInformation("succeed in modifying the constraint");	
            			} else {
            				informationPanel.updateInformation("The format of the constraint string is wrong");
            			}
    				} else {
        				// An end that is neither Source nor Target is reported only on standard
        				// output, not in the information panel.
        				System.out.print("\n Wrong! the end type is not Source or Target");
    				}
    			}
    		}
    	}
    	
    	graphPanel.redraw();
    }
    
	/**
	 * Enabled whenever any cell is selected, whatever its type. actionPerformed then ignores types
	 * it does not handle.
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
