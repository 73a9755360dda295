/*
 * Holds the interaction state for drawing on a model graph: the focused palette button, element
 * id, element type and cell. The setters for button, id and type each move the old value into a
 * matching "previously" field. drawNode and drawEdge turn that state into ModelLayoutBuilder calls
 * chosen by the focused button's text, check that the picked cells are the kinds the edge type
 * allows, and report wrong picks only on standard output. The builder wraps the model of the given
 * ConformanceCheckingResultView, and nothing in this class calls drawNode or drawEdge itself.
 */
package org.ralvovik.ocbc.conformance.visualization.interaction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.UUID;

import javax.swing.JButton;

import org.jgraph.JGraph;
import org.ralvovik.ocbc.conformance.visualization.views.ConformanceCheckingResultView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.EditorPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

public class LogGraphMouseListener extends MouseAdapter {

	OCBCModel model;
	ModelLayoutBuilder builder;
	private JGraph graph;
	private XOCLog log;
	private XOCEvent lastEvent;
	private XOCEvent selectedEvent;
	InformationPanel informationPanel;
	EditorPanel editorPanel;
	UUID selectedID;
	UUID previouslySelectedID;
	Set<UUID> foldedNodes;
	String elementType;
	String previouslyElementType;
	private JButton focusedButton;
	private JButton previouslyFocusedButton;
	private MyOriginalCell firstlyFocusedCell;
	int firstX;
	int firstY;
	private MyOriginalCell secondlyFocusedCell;
	int secondX;
	int secondY;
	private MyOriginalCell focusedCell;

	public LogGraphMouseListener(XOCLog log, ConformanceCheckingResultView conformanceCheckingResult) {
		this.log = log;
		// The log needs at least one event, because the index is the event count minus one.
		this.lastEvent = (XOCEvent) (this.log.getAllEvents().get(this.log.getAllEvents().size() - 1));
		// drawNode and drawEdge add what they draw to the checked model through this builder
		this.model = conformanceCheckingResult.getModel();
		this.builder = new ModelLayoutBuilder(this.model);
	}

	public void addInformationPanel(InformationPanel informationPanel) {
		this.informationPanel = informationPanel;
	}

	public void addEditorPanel(EditorPanel editorPanel) {
		this.editorPanel = editorPanel;
	}

	public void updateGraph(JGraph graph) {
		this.graph = graph;
	}

	public UUID getSelectedID() {
		return selectedID;
	}

	public UUID getPreviouslySelectedID() {
		return previouslySelectedID;
	}

	public void setSelectedButton(JButton focusedButton) {
		// Keeps a one-step history: setting button A and then B leaves B focused and A as the
		// previous button.
		this.previouslyFocusedButton = this.focusedButton;
		this.focusedButton = focusedButton;
		System.out.println("set focusedButton");
	}
	public void setSelectedEvent(XOCEvent selectedEvent) {
		this.selectedEvent = selectedEvent;
	}

	public JButton getSelectedButton() {
		return focusedButton;
	}

	public void setSelectedCell(MyOriginalCell cell) {
		// Unlike the button, id and type setters, this keeps no previous cell.
		this.focusedCell = cell;
	}

	public MyOriginalCell getSelectedCell() {
		return focusedCell;
	}

	public JButton getPreviouslySelectedButton() {
		System.out.println("getPreviouslySelectedButton()");
		return previouslyFocusedButton;
	}

	public void setSelectedID(UUID newID) {
		// Same one-step history as the button, so after ids X and then Y, getPreviouslySelectedID
		// returns X.
		this.previouslySelectedID = this.selectedID;
		this.selectedID = newID;
	}

	public String getElementType() {
		return elementType;
	}

	public String getPreviouslyElementType() {
		return previouslyElementType;
	}

	public void setElementType(String elementType) {
		// Same one-step history for the element type.
		this.previouslyElementType = this.elementType;
		this.elementType = elementType;
		System.out.println("set elementType");
	}

	public void mouseReleased(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

	}

	/**
	 * Returns false only when no button is focused. Otherwise it returns true and clears the
	 * button even if its text matches neither node kind; for example, with "ClassEdge" focused
	 * nothing is drawn, true is returned and the button is gone. The field is cleared directly, so
	 * previouslyFocusedButton is not updated.
	 */
	public boolean drawNode(int x, int y) {
		// change the focused button to null immediately after drawing a node
		if (focusedButton == null) {
			return false;
		}
		if (focusedButton.getText().equals("ClassNode")) {
			builder.drawClassNode(x, y);
		}
		if (focusedButton.getText().equals("ActivityNode")) {
			builder.drawActivityNode(x, y);
		}
		focusedButton = null;
		return true;
	}

	/**
	 * Needs a focused button, since its text is read without a null check. Unlike drawNode it
	 * leaves the button focused, so one button choice can draw several edges. The parameters
	 * shadow the fields of the same names, and those fields stay unchanged.
	 */
	public boolean drawEdge(MyOriginalCell firstlyFocusedCell, int firstX, int firstY,
			MyOriginalCell secondlyFocusedCell, int secondX, int secondY) {
		// Exact texts are tested before the contains test at the end, so any text containing
		// "ActivityEdge" that matches none of the three exact names reaches the activity-edge
		// branch; "CrelEdge" does not contain it.
		if (focusedButton.getText().equals("ClassEdge")) {
			if (firstlyFocusedCell instanceof ClassCell && secondlyFocusedCell instanceof ClassCell) {
				builder.drawClassEdge(firstlyFocusedCell, firstX, firstY,
						secondlyFocusedCell, secondX, secondY);
				System.out.println("drawClassEdge");
			} else
				System.out.println("Wrong selection! Please select two class nodes");
		} else if (focusedButton.getText().equals("AOCEdge")) {
			// draw an edge from an activity to a class entity
			if ((firstlyFocusedCell instanceof ActivityCell) && (secondlyFocusedCell instanceof ClassCell)) {
				builder.drawAOCEdge(firstlyFocusedCell, firstX, firstY,
						secondlyFocusedCell, secondX, secondY);
				System.out.println("drawAOCEdge");
			} else
				System.out.println("Wrong selection! Please select firstly one activity node and secondly one class node");
		} else if (focusedButton.getText().equals("CrelEdge")) {
			// draw an edge from an activity edge to a class edge or class node
			if (firstlyFocusedCell instanceof TransparentCell && firstlyFocusedCell.getCorrespondingElement() instanceof ActivityEdge) { 
				// Edges are picked through their TransparentCell, so each end is checked by cell
				// class and by the element that cell stands for.
				if ((secondlyFocusedCell instanceof TransparentCell && secondlyFocusedCell.getCorrespondingElement() instanceof ClassEdge)||(secondlyFocusedCell instanceof ClassCell && secondlyFocusedCell.getCorrespondingElement() instanceof ClassNode)){
					builder.drawCrelEdge(firstlyFocusedCell, firstX, firstY,
							secondlyFocusedCell, secondX, secondY);
					System.out.println("drawCrelEdge");
				} else
					System.out.println("Wrong selection! Please select firstly  one activity edge and secondly one activity edge or class node");
			} else
				System.out.println("Wrong selection! Please select firstly  one activity edge");
		} else if (focusedButton.getText().contains("ActivityEdge")) {
			// draw an edge between two activities
			if ((firstlyFocusedCell instanceof ActivityCell) && (secondlyFocusedCell instanceof ActivityCell)) {
				// The whole button text goes to the builder so it can tell activity edge kinds
				// apart.
				builder.drawActivityEdge(focusedButton.getText(), firstlyFocusedCell, firstX, firstY,
						secondlyFocusedCell, secondX, secondY);
				System.out.println("drawActivityEdge");
			} else
				System.out.println("Wrong selection! Please select two activity nodes");
		}
		// True is returned even when the selection was wrong or the text matched no edge kind, so
		// callers cannot tell whether anything was drawn.
		return true;
	}

}
