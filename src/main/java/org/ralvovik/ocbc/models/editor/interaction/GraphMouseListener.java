/*
 * Drives drawing and selection on the model graph. A drawing button is registered through
 * setSelectedButton. A press then draws a node at once, or collects two cells across two presses
 * and asks ModelLayoutBuilder for the edge type named by the button text. Without a button, a
 * press selects the cell under the pointer and explains in the information panel what can be done
 * with it. The selected cell and its id stay here for the input listeners to read. Mouse motion
 * highlights the cell under the pointer in gray. The panels must be attached with the add methods
 * before any mouse event arrives.
 */
package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphConstants;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.EditorPanel;
import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.CrelEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.LabelCell;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

public class GraphMouseListener implements MouseMotionListener,MouseListener {
	OCBCModel model;
	ModelLayoutBuilder builder;
	/**
	 * Value of the "id" attribute of the cell hit by the latest press; null if that attribute is
	 * missing.
	 */
	UUID selectedID;
	/**
	 * Filled only by setSelectedID, which moves the old selectedID here; mousePressed writes
	 * selectedID directly and leaves this unchanged.
	 */
	UUID previouslySelectedID;
	JGraph graph;
	GraphPanel graphPanel;
	InformationPanel informationPanel;
	EditorPanel editorPanel;
	String elementType;
	String previouslyElementType;
	/**
	 * Cell currently drawn gray under the pointer by mouseMoved; null when the pointer is over
	 * empty canvas.
	 */
	MyOriginalCell highlightedCell;
	private JButton focusedButton; // the latest selected drawing button. null when no drawing button is active. 
	private JButton previouslyFocusedButton; // the drawing button selected before the latest one.
	private MyOriginalCell firstlyFocusedCell;// the first selected cell when building an edge. null when none is selected yet. 
	/**
	 * Press coordinates of the first end cell, passed to the builder together with the cell.
	 */
	int firstX;
	int firstY;
	private MyOriginalCell secondlyFocusedCell;// the second selected cell when building an edge. 
	int secondX;
	int secondY;
	/**
	 * Cell hit by the latest press, or set through setSelectedCell. Reset to null when a press
	 * misses every cell. The Editor input listeners read it through getSelectedCell.
	 */
	private MyOriginalCell focusedCell;
	
	/**
	 * Only the model, builder and graph are set here. graphPanel, informationPanel and editorPanel
	 * stay null until addGraphPanel, addInformationPanel and addEditorPanel are called.
	 * mousePressed and mouseReleased dereference them.
	 */
	public GraphMouseListener(OCBCModel model, ModelLayoutBuilder builder,JGraph graph ){
  	 this.builder = builder; 
 	 this.model = model;
 	 this.graph = graph;
	}
	/**
	 * @param graphPanel set graphPanel
	 */
	public void addGraphPanel(GraphPanel graphPanel) {
		this.graphPanel = graphPanel;
	}
	
	public void addInformationPanel(InformationPanel informationPanel) {
		this.informationPanel = informationPanel;
	}
	
	public void addEditorPanel(EditorPanel editorPanel) {
		this.editorPanel = editorPanel;
	}
	
	/**
	 * The graph used for hit testing; mouseMoved repaints through graphPanel's graph instead, so
	 * the two must be kept in step by calling this when the panel's graph is replaced.
	 */
	public void updateGraph(JGraph graph) {
		this.graph = graph;
	}
	
	public EditorPanel getEditorPanel() {
		return this.editorPanel;
	}
	
	public UUID getSelectedID() {
		return this.selectedID;
	}
	
	public UUID getPreviouslySelectedID() {
		return this.previouslySelectedID;
	}
	
	public void setSelectedButton(JButton focusedButton) {
		// Switching to a different button discards a half-built edge; pressing the same button
		// again keeps a first end cell already chosen.
		if (focusedButton != this.focusedButton) {
			firstlyFocusedCell = null;
			secondlyFocusedCell = null;
		}
		// The old button becomes the previous one even when it is the same as the new one.
		this.previouslyFocusedButton = this.focusedButton;
		this.focusedButton = focusedButton;
		System.out.println("set focusedButton");
	}
	
	public JButton getSelectedButton() {
		return this.focusedButton;
	}
	
	/**
	 * setting the selected cell.
	 * @param cell set selected cell
	 */
	public void setSelectedCell(MyOriginalCell cell){
		this.focusedCell = cell;
	}
	//used for set input listener to the cell
	public MyOriginalCell getSelectedCell(){
		return  focusedCell;
	}
	public JButton getPreviouslySelectedButton() {
		System.out.println("getPreviouslySelectedButton()");
		return this.previouslyFocusedButton;
	}
	
	
	public void setSelectedID(UUID newID) {
		// Shifts the current id into the previous slot, so two calls with ids A then B leave
		// selectedID B and previouslySelectedID A.
		this.previouslySelectedID = this.selectedID;
		this.selectedID =newID ;
	}
	
	public String getElementType() {
		return elementType;
	}
	
	public String getPreviouslyElementType() {
		return this.previouslyElementType;
	}
	
	public void setElementType(String elementType) {
		// Same shift as setSelectedID: the old type becomes the previous type.
		this.previouslyElementType = this.elementType;
		this.elementType = elementType;
		System.out.println("set elementType");
	}
	
	//methods of MouseListner

	@Override
	public void mousePressed(MouseEvent e) {
		
		System.out.println("\n monitor mouse pressed");
		
		if (focusedButton != null ) { //a drawing button is active 
			boolean cellFlag;//true when the button draws an edge, false when it draws a node
			// The node buttons are recognised by their exact text; every other button text is
			// treated as an edge type.
			if (focusedButton.getText().equals("ClassNode") || focusedButton.getText().equals("ActivityNode")) {
				cellFlag = false;
			} else {
				cellFlag = true;
			}
			
			if (cellFlag == false ){// draw a node at the mouse position
				
				System.out.println("focusedButton is not null");
				// Restores the raised border, which shows the button is released; drawNode then
				// clears focusedButton, so one press draws one node.
				focusedButton.setBorder(BorderFactory.createRaisedBevelBorder());

				drawNode(e.getX(), e.getY());

			} else if (cellFlag == true ){// select the end cells of an edge
				
				System.out.println(" null");
				int x = e.getX(); int y = e.getY();//obtain the coordination of mouse position. 
				// getFirstCellForLocation returns an Object; the cast assumes every cell in the
				// graph is a MyOriginalCell, otherwise it throws ClassCastException.
				MyOriginalCell cell = (MyOriginalCell)graph.getFirstCellForLocation(x, y);
	    		if (cell != null) {
					this.selectedID = (UUID)cell.getAttributes().get("id");
					focusedCell = cell;
					
					System.out.println("selectedID"+selectedID);
					System.out.println("selectedID"+cell.getUserObject());
					
					editorPanel.mousePressed();
					
					// An edge needs two presses. The first stores its cell and point, and the
					// second completes the edge. For example, with ClassEdge active, pressing
					// class A then class B calls drawEdge(A, ..., B, ...).
					if (firstlyFocusedCell == null ) {
						this.firstlyFocusedCell = cell;
						this.firstX = e.getX();
						this.firstY = e.getY();
						informationPanel.updateInformation("The first element is selected. Please select the second element");
						System.out.println("get the first poing");
					} else  {// one cell is already selected, this is the second one 
						this.secondlyFocusedCell = cell;
						this.secondX = e.getX();
						this.secondY = e.getY();
						
						focusedButton.setBorder(BorderFactory.createRaisedBevelBorder());
						System.out.println("draw a edge between two cells");
						if (firstlyFocusedCell != null) {
							System.out.println(firstlyFocusedCell.getUserObject());
						}
						drawEdge( firstlyFocusedCell, firstX, firstY, secondlyFocusedCell, secondX, secondY);
						// Clearing the button and both ends means the next press starts a fresh
						// selection. A new edge needs the button chosen again.
						focusedButton = null;
						firstlyFocusedCell = null;// drawing edge is already complete, dont need the two selected cells. so set null
						secondlyFocusedCell = null;
						
					} 
					
				} else {
					 // no cell was hit: cancel the drawing and release the button
					 firstlyFocusedCell = null;
					 secondlyFocusedCell = null;
					 focusedCell = null;
					 
					 // A miss while drawing an edge cancels the whole drawing, including a first
					 // cell already chosen.
					 focusedButton.setBorder(BorderFactory.createRaisedBevelBorder());
					 focusedButton = null;
					editorPanel.mousePressed();
					informationPanel.updateInformation("Wrong selection. Release drawing button");
					
				}    		
	    	}
		} else if (focusedButton == null){// no drawing button is active
			System.out.println(" focusedButton ==  null");
			
			int x = e.getX(); int y = e.getY();//obtain the coordination of mouse position. 
			MyOriginalCell cell = (MyOriginalCell)graph.getFirstCellForLocation(x, y);
			if (cell != null) {
				this.selectedID = (UUID)cell.getAttributes().get("id");
				focusedCell = cell;
				
				System.out.println("selectedID"+selectedID);
				System.out.println("selectedID"+cell.getUserObject());
				
				editorPanel.mousePressed();
				
				// Picks the help text from the concrete cell class; the first matching branch
				// wins, and a cell of any other class gets no message.
				if (cell instanceof ClassCell) {
					informationPanel.updateInformation("A class node is selected. "
							+ "You can modify its name or delete it (provided that it has no related"
							+ " edges)"
							+ " by the `Modify model` panel. "
							+ "The node can be moved by dragging it.");
					
				} else if (cell instanceof ActivityCell) {
					informationPanel.updateInformation("An activity node is selected. "
							+ "You can modify its name or delete it (provided that it has no related edges)"
							+ " by the `Modify model` panel. "
							+ "The node can be moved by dragging it.");
					
				}  else if (cell instanceof LabelCell) {
					informationPanel.updateInformation("An label node is selected. "
							+ "You can modify its name"
							+ " by the `Modify model` panel. "
							+ "The node can be moved by dragging it.");
					
				}else if (cell instanceof ClassEdgeCell) {
					informationPanel.updateInformation("A class edge is selected. "
							+ "You can modify its cardinality"
							+ " or delete it (provided that it has no related edges)"
							+ " by the `Modify model` panel. "
							+"The edge can be moved by dragging its corresponding transparent node.");
					
					
				}  else if (cell instanceof AOCEdgeCell) {
					informationPanel.updateInformation("An AOC edge is selected. "
							+ "You can modify its cardinality"
							+ " or delete it (provided that it has no related edges)"
							+ " by the `Modify model` panel. "
							+ "The edge can be moved by dragging its corresponding transparent node.");
					
				}  else if (cell instanceof ActivityEdgeCell) {
					informationPanel.updateInformation("An actiity edge is selected. "
							+ "You can delete it (provided that it has no related edges)."
							+ " The edge can be moved by dragging its corresponding transparent node.");
					
				}   else if (cell instanceof CrelEdgeCell) {
					informationPanel.updateInformation("An crel edge is selected. "
							+ "You can delete it. The edge can be moved by dragging its corresponding transparent node.");
					
				}    else if (cell instanceof TransparentCell) {
					informationPanel.updateInformation("An transparent node is selected. "
							+ "It can be moved by dragging it.");
					
				}  
				System.out.println("something is really selected");
			}else {
				System.out.println("Nothing is selected");
				informationPanel.updateInformation("Nothing is selected");
				focusedCell = null;
				
				editorPanel.mousePressed();
			}
		}
		
		
	}



	@Override
	public void mouseReleased(MouseEvent e) {
		// Redraws on every release, which also covers nodes moved by dragging.
		graphPanel.redraw();
	}



	/**
	 * Returns false without drawing when no button is active. Otherwise it returns true, even if
	 * the button text matches neither node type. It always clears focusedButton on that path.
	 */
	public boolean drawNode(int x, int y) {
		if (focusedButton == null) return false;
			
		if (focusedButton.getText().equals("ClassNode")) {
			builder.drawClassNode(x, y);
			informationPanel.updateInformation("Succeed in drawing a class node");
		}
		if (focusedButton.getText().equals("ActivityNode")) {
			builder.drawActivityNode(x, y);
			informationPanel.updateInformation("Succeed in drawing an activity node");
   	 	}
		
		focusedButton = null; //allow only drawing once for each chose 
		return true;
	}
	
	/**
	 * Requires focusedButton to be non-null, since its text chooses the edge type. Ends whose
	 * types do not fit only produce a message, yet the method still returns true.
	 */
	public boolean drawEdge(MyOriginalCell firstlyFocusedCell, int firstX, int firstY, 
			MyOriginalCell secondlyFocusedCell, int secondX, int secondY) {
		//the edge type comes from the button text. 
		if (focusedButton.getText().equals("ClassEdge")) {
			if (firstlyFocusedCell instanceof ClassCell
					&& secondlyFocusedCell instanceof ClassCell ) {
				builder.drawClassEdge(firstlyFocusedCell, firstX, firstY, secondlyFocusedCell, secondX, secondY);
				informationPanel.updateInformation("Succeed in drawing a class edge");
			} else {
				informationPanel.updateInformation("Wrong selection! Please select two class nodes");
			}  
			
		} else if (focusedButton.getText().equals("AOCEdge")) {
			// Order matters for AOC edges: activity first, class second; the reverse order is
			// rejected.
			if (firstlyFocusedCell instanceof ActivityCell
					&& secondlyFocusedCell instanceof ClassCell ) {
				builder.drawAOCEdge(firstlyFocusedCell, firstX, firstY, secondlyFocusedCell, secondX, secondY);
				informationPanel.updateInformation("Succeed in drawing an AOC edge");
			} else {
				informationPanel.updateInformation("Wrong selection! "
						+ "Please select firstly one activity node and secondly one class node");
			} 
			
		} else if (focusedButton.getText().equals("CrelEdge")) {
			// A crel edge starts at the transparent cell of an activity edge, identified by its
			// corresponding model element.
			if (firstlyFocusedCell instanceof TransparentCell
					&& firstlyFocusedCell.getCorrespondingElement()instanceof ActivityEdge) {
				// Since && binds tighter than ||, this accepts either a label cell of a class edge
				// or a class cell of a class node.
				if (secondlyFocusedCell instanceof LabelCell  // the label of a class edge
						&& secondlyFocusedCell.getCorrespondingElement()instanceof ClassEdge
						|| secondlyFocusedCell instanceof ClassCell  // or a class node
						&& secondlyFocusedCell.getCorrespondingElement()instanceof ClassNode) {
					builder.drawCrelEdge(firstlyFocusedCell, firstX, firstY, secondlyFocusedCell, secondX, secondY);
					informationPanel.updateInformation("Succeed in drawing a crel edge");
				} else {
					informationPanel.updateInformation("Wrong selection! "
							+ "Please select firstly "
							+ " one activity edge and secondly one class "
							+ "edge or class node");
				}  
			} else {
				informationPanel.updateInformation("Wrong selection! "
						+ "Please select firstly "
						+ " one activity edge");
			} 
			
		} else { // every other button is named after an activity constraint type
			// The button text itself is passed to the builder as the activity edge type.
			if (firstlyFocusedCell instanceof ActivityCell
					&& secondlyFocusedCell instanceof ActivityCell) {
				
				builder.drawActivityEdge(focusedButton.getText(),firstlyFocusedCell, firstX, firstY, secondlyFocusedCell, 
						secondX, secondY);
				informationPanel.updateInformation("Succeed in drawing an activity edge");
			} else {
				informationPanel.updateInformation("Wrong selection! Please select two activity nodes");
			}
		}
		
		graphPanel.redraw();
		return true;
	}

	@Override	
	public void mouseClicked(MouseEvent event){	
	}
	@Override
	public void mouseEntered(MouseEvent e) {}



	

	@Override
	public void mouseExited(MouseEvent e) {
	}



	@Override
	public void mouseDragged(MouseEvent e) {
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		int x =e.getX();
		int y = e.getY();
		// Moving within the same cell does nothing. Only a change of cell, or leaving to empty
		// canvas, updates colours.
		MyOriginalCell mouseArrowPointedCell = (MyOriginalCell)graph.getFirstCellForLocation(x, y);
		if (mouseArrowPointedCell != null && mouseArrowPointedCell !=highlightedCell) {
			System.out.println("mouse move on a cell");
			
			if (highlightedCell != null) {
				// Node cells (MNodeCell) are highlighted through their border, with white as the
				// normal colour. Other cells use their line colour, with black as normal.
				if (highlightedCell instanceof MNodeCell)	
					GraphConstants.setBorderColor(highlightedCell.getAttributes(), Color.white);
				else
					GraphConstants.setLineColor(highlightedCell.getAttributes(), Color.black);
			}
			
			highlightedCell = mouseArrowPointedCell;
			
			if (highlightedCell instanceof MNodeCell)	
				GraphConstants.setBorderColor(highlightedCell.getAttributes(), Color.gray);
			else
				GraphConstants.setLineColor(highlightedCell.getAttributes(), Color.gray);
			
			// insert and remove a dummy cell so that the color change is repainted
			LabelCell transparentCell = new LabelCell("name");
			MyOriginalCell[] cells = {transparentCell};
			graphPanel.getGraph().getGraphLayoutCache().insert(cells);
			graphPanel.getGraph().getGraphLayoutCache().remove(cells);
			
			graphPanel.getGraph().refresh();
			
		}
		
		
		// Leaving every cell restores the last highlighted cell and clears highlightedCell, so the
		// next cell entered is highlighted afresh.
		if (mouseArrowPointedCell == null  && highlightedCell != null) {

				if (highlightedCell instanceof MNodeCell)	
					GraphConstants.setBorderColor(highlightedCell.getAttributes(), Color.white);
				else
					GraphConstants.setLineColor(highlightedCell.getAttributes(), Color.black);
			
				LabelCell transparentCell = new LabelCell("name");
				MyOriginalCell[] cells = {transparentCell};
				graphPanel.getGraph().getGraphLayoutCache().insert(cells);
				graphPanel.getGraph().getGraphLayoutCache().remove(cells);
				
				graphPanel.getGraph().refresh();
				highlightedCell = null;
				
		}
	}

}
