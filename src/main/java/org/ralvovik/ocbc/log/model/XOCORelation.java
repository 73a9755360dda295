/*
 * Declares a directed relation from a source object to a target object, with its relation type,
 * the events that create and end it, and the graph cell drawn for it.
 */
package org.ralvovik.ocbc.log.model;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * A relation between two objects; its attributes are "id", "relation", "sourceobjectid" and
 * "targetobjectid".
 */
public interface XOCORelation extends XOCElement {

	public XOCObject getSourceObject();

	public void setSourceObject(XOCObject sourceObject);

	public XOCObject getTargetObject();

	public void setTargetObject(XOCObject targetObject);

	public String getRelationType();

	public void setRelationType(String relationType);

	/**
	 * Birth and death can be set by event id or by event, but only the event can be read back.
	 */
	public void setBirthEventId(String birthEventId);

	public XOCEvent getBirthEvent();

	public void setBirthEvent(XOCEvent birthEvent);

	public void setDeathEventId(String deathEventId);

	public XOCEvent getDeathEvent();

	public void setDeathEvent(XOCEvent deathEvent);

	public MyOriginalCell getCorrespondingCell();

	public void setCorrespondingCell(MyOriginalCell correspondingCell);
}
