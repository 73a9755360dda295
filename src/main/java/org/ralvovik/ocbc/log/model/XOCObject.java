package org.ralvovik.ocbc.log.model;

import java.util.List;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * An object of an object-centric log: its attributes ("id", "class"), the event that creates it
 * and the events and objects related to it.
 */
public interface XOCObject extends XOCElement {

	/**
	 * Id of the creating event. getBirthEvent gives the event itself, which is null for an object
	 * that is only referenced.
	 */
	public String getBirthEventId();

	public void setBirthEventId(String birthEventId);

	/**
	 * @return the event whose object list first declares this object, or null for an object that
	 *         is only referenced
	 */
	public XOCEvent getBirthEvent();

	public void setBirthEvent(XOCEvent birthEvent);

	public void setDeathEventId(String deathEventId);

	public XOCEvent getDeathEvent();

	public void setDeathEvent(XOCEvent deathEvent);

	/**
	 * @return the events that refer to this object, one entry per reference
	 */
	public List<XOCEvent> getRelatedEventList();

	/**
	 * @return the ids of the objects related to this one in either direction
	 */
	public List<String> getRelatedObjectIdList();

	public List<XOCORelation> getRelatedObjectRelationList();

	public MyOriginalCell getCorrespondingCell();

	public void setCorrespondingCell(MyOriginalCell correspondingCell);
}
