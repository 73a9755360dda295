/*
 * Tracks the mouse over an object-model graph and, when the pointer rests on an object node,
 * records that node's top-left position in the graph panel's node-to-coordinate map, keyed by the
 * object's "id" attribute. It also holds selection state: the selected id, element type, focused
 * button, cell and event. The id, element-type and button setters move the value they replace into
 * a matching "previous" slot. Only mouseMoved reads the panel; dragging does nothing.
 */
package org.ralvovik.ocbc.log.inspector.interaction;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Set;
import java.util.UUID;

import javax.swing.JButton;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectCell;
import org.ralvovik.ocbc.log.inspector.panels.AttributesHierarchyPanel;
import org.ralvovik.ocbc.log.inspector.panels.ObjectModelJGraphXPanel;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.EditorPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class GraphMoveMouseListener implements MouseMotionListener{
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
	 * Requires a log with at least one event: lastEvent is the final element of getAllEvents(),
	 * and with an empty list the index -1 throws IndexOutOfBoundsException. mouseMoved queries the
	 * graph panel given here unless addGraphPanel replaces it later.
	 */
	public GraphMoveMouseListener(ObjectModelJGraphXPanel graphPanel,AttributesHierarchyPanel attributesPanel, XOCLog log) {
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
	 * Moves the current button into the previous slot before storing the new one, so after calls
	 * with A then B, getSelectedButton returns B and getPreviouslySelectedButton returns A.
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



	/**
	 * Same two-slot shift as the button setter: the old id becomes previouslySelectedID, so
	 * setting the same id twice leaves both slots equal.
	 */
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


	/**
	 * Keeps the replaced type in previouslyElementType; the first call leaves that slot null
	 * because elementType starts null.
	 */
	public void setElementType(String elementType) {
		this.previouslyElementType = this.elementType;
		this.elementType = elementType;
		System.out.println("set elementType");
	}


	@Override
	public void mouseDragged(MouseEvent e) {
	}


	@Override
	public void mouseMoved(MouseEvent e) {
		
	    int xc = e.getX(), yc = e.getY();
	    // Hit-tests the graph component at the event's pixel position; a null result means the
	    // pointer is over empty space, and nothing is recorded.
	    mxCell mxcell = (mxCell) (graphPanel.getGraphComponent()).getCellAt(xc , yc);
	    if(mxcell != null)
	    {
			// Translates the JGraphX cell back to the application's cell through the panel's map;
			// any cell that is not an ObjectCell, including one with no map entry, fails the
			// instanceof test and is skipped.
			MyOriginalCell cell = (MyOriginalCell) graphPanel.getMxcellVSCellMap().get(mxcell);
			if(cell instanceof ObjectCell)
			{
				// remember the current position of the object node under the cursor
				int cellX = (int) mxcell.getGeometry().getX();
				// Geometry values are doubles that the cast truncates toward zero, so a node at x
				// = 120.7, y = 45.2 is stored as (120, 45).
				int cellY = (int) mxcell.getGeometry().getY();
				
				XOCObject object =(XOCObject) ((ObjectCell)cell).getCorrespondingElement();
				Pair<Integer , Integer> coordinate = new Pair<Integer , Integer> (cellX, cellY);
				// put replaces any earlier entry for the same id, so the map keeps only the last
				// position seen for each object.
				graphPanel.getNodeVSCoordinateMap().put(object.getAttributes().get("id").toString(), coordinate);
			}
	    }
	}

	
}
