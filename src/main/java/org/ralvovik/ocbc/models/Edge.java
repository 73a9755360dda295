package org.ralvovik.ocbc.models;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * An edge of an OCBC model: a class relation, an activity-class relation, a behavioural
 * constraint or a correlation (crel) edge.
 */
public interface Edge extends MyOriginalElement {

	String getEdgeName();

	void setEdgeName(String name);

	/**
	 * Class relation IDs decide in the father and twin checks whether two constraints share a
	 * correlation.
	 */
	String getID();

	void setID(String ID);

	/**
	 * The cell that stands for the edge in the graph (its label or middle transparent cell).
	 */
	MyOriginalCell getCorrespondingCell();

	void setCorrespondingCell(MyOriginalCell correspondingCell);
}
