package org.ralvovik.ocbc.log.inspector.graph;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Log inspector cell of an event (an ellipse coloured by activity). It holds the JGraphX cell drawn for it.
 */
public class EventCell extends MyOriginalCell {

	private static final long serialVersionUID = 1L;

	/**
	 * The drawn JGraphX cell. A click is mapped back from it to this cell through the graph
	 * panel's cell map.
	 */
	private mxCell mxcell;

	public EventCell(mxCell mxcell) {
		super();
		this.mxcell = mxcell;
	}

	public mxCell getMxcell() {
		return mxcell;
	}
}
