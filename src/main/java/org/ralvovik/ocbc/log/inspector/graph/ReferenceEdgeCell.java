package org.ralvovik.ocbc.log.inspector.graph;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Log inspector cell of a reference from an event to an object (a dashed edge). It holds the
 * JGraphX cell drawn for it, which is null when the object is not drawn.
 */
public class ReferenceEdgeCell extends MyOriginalCell {

	private static final long serialVersionUID = 1L;

	private mxCell mxcell;

	/**
	 * Accepts null for an undrawn object, and the cell is still created for the reference.
	 */
	public ReferenceEdgeCell(mxCell mxcell) {
		super();
		this.mxcell = mxcell;
	}
}
