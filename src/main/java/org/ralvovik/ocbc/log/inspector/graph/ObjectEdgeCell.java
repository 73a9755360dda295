package org.ralvovik.ocbc.log.inspector.graph;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Log inspector cell of an object relation (a green edge). It holds the JGraphX cell drawn for
 * it.
 */
public class ObjectEdgeCell extends MyOriginalCell {

	private static final long serialVersionUID = 1L;

	/**
	 * The drawn edge. A click on it shows a relation only when one is attached to this cell.
	 */
	private mxCell mxcell;

	public ObjectEdgeCell(mxCell mxcell) {
		super();
		this.mxcell = mxcell;
	}
}
