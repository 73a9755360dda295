package org.ralvovik.ocbc.models;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * A node of an OCBC model: a class or an activity.
 */
public interface Node extends MyOriginalElement {

	String getNodeName();

	void setNodeName(String name);

	/**
	 * Father and twin checks match activities and classes by this ID, not by object identity.
	 */
	String getID();

	void setID(String ID);

	/**
	 * The cell that shows the node in the graph.
	 */
	MyOriginalCell getCorrespondingCell();

	void setCorrespondingCell(MyOriginalCell correspondingCell);
}
