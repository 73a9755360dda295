package org.ralvovik.ocbc.log.model;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * A reference from an event to an object it refers to.
 */
public interface XOCRRelation extends XOCElement {

	/**
	 * The relation points from this event to the object the event refers to.
	 */
	public XOCEvent getSourceEvent();

	public XOCObject getTargetObject();

	public void setCorrespondingCell(MyOriginalCell correspondingCell);
}
