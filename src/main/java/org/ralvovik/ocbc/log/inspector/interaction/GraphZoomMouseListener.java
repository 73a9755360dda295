/*
 * Turns mouse-wheel steps over the object-model graph into zooming, in one of two modes chosen by
 * zoomType (default 2). Mode 1 keeps a cumulative scale factor in zoomRate and asks the graph
 * panel to redraw its currently selected event at that factor. Mode 2 calls the graph component's
 * own zoomIn and zoomOut. The class also carries the same selection bookkeeping as the move
 * listener, where the id, element-type and button setters remember the value they replace.
 */
package org.ralvovik.ocbc.log.inspector.interaction;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Set;
import java.util.UUID;

import javax.swing.JButton;

import org.ralvovik.ocbc.log.inspector.panels.AttributesHierarchyPanel;
import org.ralvovik.ocbc.log.inspector.panels.ObjectModelJGraphXPanel;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.EditorPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class GraphZoomMouseListener implements MouseWheelListener{
	OCBCModel model;
	ModelLayoutBuilder builder;
	UUID selectedID;
	UUID previouslySelectedID;

	private XOCLog log;
	private XOCEvent lastEvent;
	private XOCEvent selectEvent;
	private ObjectModelJGraphXPanel graphPanel;
	private AttributesHierarchyPanel attributesPanel;
	InformationPanel informationPanel;
	EditorPanel editorPanel;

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
	/**
	 * Cumulative scale factor used only by mode 1; it starts at 1 and is only ever multiplied, so
	 * it persists across mode switches.
	 */
	double zoomRate =1;
	/**
	 * Any value other than 1 or 2 makes mouseWheelMoved do nothing.
	 */
	int zoomType = 2;
	/**
	 * Same precondition as the move listener: the log must hold at least one event, or taking
	 * index size()-1 throws.
	 */
	public GraphZoomMouseListener(ObjectModelJGraphXPanel graphPanel,AttributesHierarchyPanel attributesPanel, XOCLog log) {
		super();
		this.graphPanel = graphPanel;
		this.attributesPanel = attributesPanel;
		this.log = log;
		this.lastEvent = log.getAllEvents().get(log.getAllEvents().size()-1);
	}


	public void addGraphPanel(ObjectModelJGraphXPanel graphPanel) {
		this.graphPanel = graphPanel;
	}


	public void addInformationPanel(InformationPanel informationPanel) {
		this.informationPanel = informationPanel;
	}


	public void addEditorPanel(EditorPanel editorPanel) {
		this.editorPanel = editorPanel;
	}


	public UUID getSelectedID() {
		return selectedID;
	}


	public UUID getPreviouslySelectedID() {
		return previouslySelectedID;
	}


	/**
	 * Shifts the old button into previouslyFocusedButton, so a getter call right after returns the
	 * button that was focused before this one.
	 */
	public void setSelectedButton(JButton focusedButton)
	{
		this.previouslyFocusedButton = this.focusedButton;
		this.focusedButton = focusedButton;
		System.out.println("set focusedButton");
	}
	public JButton getSelectedButton()
	{
		return focusedButton;
	}


	public void setSelectedCell(MyOriginalCell cell)
	{
		this.focusedCell = cell;
	}

	public void setSelectedEvent(XOCEvent selectEvent)
	{
		this.selectEvent = selectEvent;
	}


	public MyOriginalCell getSelectedCell()
	{
		return focusedCell;
	}


	public JButton getPreviouslySelectedButton()
	{
		System.out.println("getPreviouslySelectedButton()");
		return previouslyFocusedButton;
	}



	public void setSelectedID(UUID newID) {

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
		this.previouslyElementType = this.elementType;
		this.elementType = elementType;
		System.out.println("set elementType");
	}


	/**
	 * Takes effect on the next wheel event; zoomRate is not reset, so switching back to mode 1
	 * resumes from the earlier factor.
	 */
	public void setZoomType(int zoomType) {
		this.zoomType = zoomType;
		
	}

	// zoom type 1 rebuilds the event graph with a scaled rate, zoom type 2 zooms the graph component
	public void mouseWheelMoved(MouseWheelEvent e) {
		if(zoomType == 1)
		{
			// Only rotations of exactly +1 or -1 change the factor; a larger rotation from a fast
			// scroll leaves zoomRate unchanged, though the event graph is still rebuilt below.
			if(e.getWheelRotation() == 1)
			{
				zoomRate*= 0.667;
				System.out.println("滑轮向前。。。。");
			}
			if(e.getWheelRotation() == -1)
			{
				// The two factors are not exact inverses: one notch forward then one back gives 1
				// × 0.667 × 1.5 = 1.0005, so repeated back-and-forth scrolling drifts the rate
				// slightly upward.
				zoomRate*= 1.5;
				System.out.println("滑轮向后....");
			}

			// Rebuilds with whichever event the panel has selected at this moment, on every wheel
			// event in this mode, even when the rate did not change.
			this.graphPanel.updateEventGraph(this.graphPanel.getSelectedEvent(), zoomRate, true);
		}
		else if(zoomType == 2)
		{
			// Direction matches mode 1: positive rotation zooms out and negative zooms in, and any
			// other rotation value does nothing here.
			if(e.getWheelRotation() == 1)
			{
				(this.graphPanel.getGraphComponent()).zoomOut();
				System.out.println("滑轮向前。。。。");
			}
			if(e.getWheelRotation() == -1)
			{
				(this.graphPanel.getGraphComponent()).zoomIn();
				System.out.println("滑轮向后....");
			}
		}
	}

	
}
