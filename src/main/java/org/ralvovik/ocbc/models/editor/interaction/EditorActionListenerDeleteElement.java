/*
 * Deletes the element selected in the graph editor, removing both its drawn cells and the matching
 * model object. The selected cell comes from the shared GraphMouseListener. Its concrete cell type
 * decides which model collection is searched, and the model element is matched by comparing its ID
 * with the cell's. Cells leave the model's own cell list and the graph layout cache before the
 * model element is dropped. Afterwards the selection is cleared, the editor panel gets a
 * mousePressed call, a status message is shown and the graph panel is redrawn.
 */
package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;

import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.CrelEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EditorActionListenerDeleteElement implements EditorActionListener  {
    OCBCModel model;
    GraphMouseListener graphMouseListener;
    GraphPanel graphPanel;
    InformationPanel informationPanel;
    
    public EditorActionListenerDeleteElement(OCBCModel model, GraphMouseListener graphMouseListener, 
    		InformationPanel informationPanel, GraphPanel graphPanel) {
        this.model=model;
        this.graphMouseListener=graphMouseListener;
        this.graphPanel = graphPanel;
        this.informationPanel = informationPanel;
    }
    
    /**
     * A press with no selected cell does nothing, not even a redraw or a status message.
     */
    public void actionPerformed(ActionEvent e) {
    	MyOriginalCell cell= graphMouseListener.getSelectedCell();
    	if (cell != null) {
    		// A class node is handled as a single cell, so only the selected cell itself is
    		// removed from the graph.
    		if (cell instanceof ClassCell) {
    			//delete the corresponding graph cells
				MyOriginalCell[] cells=new MyOriginalCell[1];
				cells[0] = cell;
				ClassCell classCell = (ClassCell)cell;
    			// The cell is taken out of the model's cell list first and then out of the layout
    			// cache. The cache's remove takes an array, which is why the cell is wrapped in a
    			// one-element array.
    			model.getGraphCells().remove(cells[0]);
		        model.getGraph().getGraphLayoutCache().remove(cells);
		        
		        //delete the model element
		        ClassNode removeClassNode = null;
		        // The scan does not stop at the first hit, so if several classes share the ID the
		        // last one is chosen. If none matches, the variable stays null.
		        for (ClassNode classNode : model.getAllClasses()) {
		        	if (classNode.getID().equals(classCell.getID())) {
		        		removeClassNode = classNode;
		        	}
		        }
		        // Class removal goes through the model's deleteClass method instead of a direct
		        // list remove, unlike the other element kinds below.
		        model.deleteClass(removeClassNode);
    		} else if (cell instanceof ActivityCell) {
    			//delete the corresponding graph cells
				MyOriginalCell[] cells=new MyOriginalCell[1];
				cells[0] = cell;
				ActivityCell activityCell = (ActivityCell)cell;
    			model.getGraphCells().remove(cells[0]);
		        model.getGraph().getGraphLayoutCache().remove(cells);
		        
		        //delete the model element
		        ActivityNode removeActivityNode = null;
		        for (ActivityNode activityNode : model.getAllActivities()) {
		        	if (activityNode.getID().equals(activityCell.getID())) {
		        		removeActivityNode = activityNode;
		        	}
		        }
		        // Activities are removed from the activity list directly.
		        model.getAllActivities().remove(removeActivityNode);
    		} else if (cell instanceof ClassEdgeCell) {
    			//delete the corresponding graph cells
				System.out.print("enter in cell instanceof ClassEdgeCell");
				// Every graph cell whose ID equals the edge cell's ID is collected, so the
				// selected part and its companion cells are deleted together.
				MyOriginalCell[] cells=new MyOriginalCell[3];
				int i = 0;
				ClassEdgeCell classEdgeCell = (ClassEdgeCell)cell;
				for (MyOriginalCell searchCell : model.getGraphCells()) {
					if (searchCell.getID().equals(classEdgeCell.getID())) {
						cells[i] = searchCell;
						i++;
					}
				}
    			// Each collected cell leaves the model's cell list, and then the whole array
    			// leaves the layout cache in one call.
    			model.getGraphCells().remove(cells[0]);
    			model.getGraphCells().remove(cells[1]);
    			model.getGraphCells().remove(cells[2]);
		        model.getGraph().getGraphLayoutCache().remove(cells);
		        
		        //delete the model element
		        ClassEdge removeClassEdge = null;
		        for (ClassEdge classEdge : model.getAllClassRelations()) {
		        	if (classEdge.getID().equals(classEdgeCell.getID())) {
		        		removeClassEdge = classEdge;
		        	}
		        }
		        // The class relation with the matching ID is dropped from the model's class
		        // relation list.
		        model.getAllClassRelations().remove(removeClassEdge);
    		} else if (cell instanceof ActivityEdgeCell) {
    			//delete the corresponding graph cells
				System.out.print("enter in cell instanceof ActivityEdgeCell");
				MyOriginalCell[] cells=new MyOriginalCell[3];
				int i = 0;
				ActivityEdgeCell activityEdgeCell = (ActivityEdgeCell)cell;
				for (MyOriginalCell searchCell : model.getGraphCells()) {
					if (searchCell.getID().equals(activityEdgeCell.getID())) {
						cells[i] = searchCell;
						i++;
					}
				}
    			model.getGraphCells().remove(cells[0]);
    			model.getGraphCells().remove(cells[1]);
    			model.getGraphCells().remove(cells[2]);
		        model.getGraph().getGraphLayoutCache().remove(cells);
		        
		        //delete the model element
		        ActivityEdge removeActivityEdge = null;
		        for (ActivityEdge activityEdge : model.getAllActivityRelations()) {
		        	if (activityEdge.getID().equals(activityEdgeCell.getID())) {
		        		removeActivityEdge = activityEdge;
		        	}
		        }
		        model.getAllActivityRelations().remove(removeActivityEdge);
		        // the second activity edge of a paired constraint shares the deleted cells
		        model.getAllActivityRelations().remove(activityEdgeCell.getCorrespondingSecondElement());
    		} else if (cell instanceof AOCEdgeCell) {
    			//delete the corresponding graph cells
				System.out.print("enter in cell instanceof AOCEdgeCell");
				MyOriginalCell[] cells=new MyOriginalCell[3];
				int i = 0;
				AOCEdgeCell aOCEdgeCell = (AOCEdgeCell)cell;
				for (MyOriginalCell searchCell : model.getGraphCells()) {
					if (searchCell.getID().equals(aOCEdgeCell.getID())) {
						cells[i] = searchCell;
						i++;
					}
				}
    			model.getGraphCells().remove(cells[0]);
    			model.getGraphCells().remove(cells[1]);
    			model.getGraphCells().remove(cells[2]);
		        model.getGraph().getGraphLayoutCache().remove(cells);
		        
		        //delete the model element
		        AOCEdge removeAOCEdge = null;
		        for (AOCEdge aOCEdge : model.getAllAOCRelations()) {
		        	if (aOCEdge.getID().equals(aOCEdgeCell.getID())) {
		        		removeAOCEdge = aOCEdge;
		        	}
		        }
		        // The AOC relation with the matching ID is dropped from the model's AOC relation
		        // list.
		        model.getAllAOCRelations().remove(removeAOCEdge);
    		} else if (cell instanceof CrelEdgeCell) {
    			//delete the corresponding graph cells
				System.out.print("enter in cell instanceof CrelEdgeCell");
				MyOriginalCell[] cells=new MyOriginalCell[3];
				int i = 0;
				CrelEdgeCell crelEdgeCell = (CrelEdgeCell)cell;
				for (MyOriginalCell searchCell : model.getGraphCells()) {
					if (searchCell.getID().equals(crelEdgeCell.getID())) {
						cells[i] = searchCell;
						i++;
					}
				}
    			model.getGraphCells().remove(cells[0]);
    			model.getGraphCells().remove(cells[1]);
    			model.getGraphCells().remove(cells[2]);
		        model.getGraph().getGraphLayoutCache().remove(cells);
		        
		        //delete the model element
		        if (crelEdgeCell.getOCRT().equals("OC")) {
		        	CrelOCEdge removeCrelOCEdge = null;
			        for (CrelOCEdge crelOCEdge : model.getAllCrelOCRelations()) {
			        	if (crelOCEdge.getID().equals(crelEdgeCell.getID())) {
			        		removeCrelOCEdge = crelOCEdge;
			        		// the save check counts the crel edges listed in the activity edge
			        		crelOCEdge.getRelatedActivityRelation().getRelatedCrelOCRelations().remove(crelOCEdge);
			        	}
			        }
			        model.getAllCrelOCRelations().remove(removeCrelOCEdge);
		        } else {
		        	if (crelEdgeCell.getOCRT().equals("RT")) {}
		        }
		        // The RT list is scanned by ID after the tag check. A matching RT edge is unlinked
		        // from its activity edge's related RT list in the same way.
		        CrelRTEdge removeCrelRTEdge = null;
		        for (CrelRTEdge crelRTEdge : model.getAllCrelRTRelations()) {
		        	if (crelRTEdge.getID().equals(crelEdgeCell.getID())) {
		        		removeCrelRTEdge = crelRTEdge;
		        		crelRTEdge.getRelatedActivityRelation().getRelatedCrelRTRelations().remove(crelRTEdge);
		        	}
		        }
		        model.getAllCrelRTRelations().remove(removeCrelRTEdge);
    		}
			// With the selection cleared, a repeated delete press finds no cell and returns at
			// once.
			graphMouseListener.setSelectedCell(null);
			graphMouseListener.getEditorPanel().mousePressed();
	        // The same message is shown for every cell type, including types that none of the
	        // branches above handle.
	        informationPanel.updateInformation("succeed in deleting the node/edge");
	    	graphPanel.redraw();
    	}
    }
    
	public boolean isEnabled() {
		return false;
	}

}
