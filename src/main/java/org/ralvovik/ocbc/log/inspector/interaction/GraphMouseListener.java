package org.ralvovik.ocbc.log.inspector.interaction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.ocbc.log.inspector.graph.EventCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectEdgeCell;
import org.ralvovik.ocbc.log.inspector.panels.AttributesHierarchyPanel;
import org.ralvovik.ocbc.log.inspector.panels.ObjectModelJGraphXPanel;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.impl.XOCEventImpl;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Mouse listener that shows the clicked object, event or object relation of the graph in the
 * attribute tree.
 */
public class GraphMouseListener extends MouseAdapter {

	private XOCLog log;
	private XOCEvent selectedEvent;
	private ObjectModelJGraphXPanel graphPanel;
	private AttributesHierarchyPanel attributesPanel;

	/**
	 * The graph panel may be null here, and addGraphPanel must run before the first click with a
	 * selected event.
	 */
	public GraphMouseListener(ObjectModelJGraphXPanel graphPanel, AttributesHierarchyPanel attributesPanel,
			XOCLog log) {
		super();
		this.graphPanel = graphPanel;
		this.attributesPanel = attributesPanel;
		this.log = log;
	}

	/**
	 * Set after construction, because the graph panel is built with this listener.
	 */
	public void addGraphPanel(ObjectModelJGraphXPanel graphPanel) {
		this.graphPanel = graphPanel;
	}

	/**
	 * The event whose graph is shown; clicks before the first event is drawn do nothing.
	 */
	public void setSelectedEvent(XOCEvent selectedEvent) {
		this.selectedEvent = selectedEvent;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// By the time an event is selected the browser constructor has already passed the graph
		// panel in.
		if (selectedEvent == null) {
			return;
		}
		// Cells with no entry in the map come back null and are skipped.
		mxCell mxcell = (mxCell) graphPanel.getGraphComponent().getCellAt(e.getX(), e.getY());
		MyOriginalCell cell = mxcell == null ? null : graphPanel.getMxcellVSCellMap().get(mxcell);
		if (cell instanceof ObjectCell) {
			XOCObject object = (XOCObject) cell.getCorrespondingElement();
			// The event's own object model is complete only in "total" logs, so the relevant
			// objects and relations are taken from the complete model at the selected event.
			XOCEvent eventWithCompleteModel = new XOCEventImpl(null, selectedEvent.getOrderNum(),
					selectedEvent.getRelatedObjects(), log.createCompleteObjectModel(selectedEvent));
			attributesPanel.updateNodeAttributes(object, selectedEvent, log,
					eventWithCompleteModel.getRelevantObjectsForOneObject(object),
					eventWithCompleteModel.getRelevantObjectRelationsForOneObject(object));
		} else if (cell instanceof EventCell) {
			XOCEvent event = (XOCEvent) cell.getCorrespondingElement();
			// An event cell shows the event's referenced objects and no object relations.
			attributesPanel.updateNodeAttributes(null, event, log, event.getRelatedObjects(),
					new ArrayList<XOCORelation>());
		} else if (cell instanceof ObjectEdgeCell && cell.getCorrespondingElement() != null) {
			attributesPanel.updateObjectRelationAttributes((XOCORelation) cell.getCorrespondingElement(), log);
		}
	}
}
