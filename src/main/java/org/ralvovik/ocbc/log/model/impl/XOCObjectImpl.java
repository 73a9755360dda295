/*
 * Models one object of the log, with its attribute map, its birth and death (each both as an id
 * string and as an event), three lists linking it to events, other object ids and object
 * relations, and a visualization cell. The getters return the lists themselves, so callers fill
 * them in place. The birth and death events decide at which events
 * XOCLogImpl.createCompleteObjectModel includes the object, while the "id" attribute is what
 * XOCObjectModelImpl indexes and compares. No equals is overridden, so lookups in sets compare
 * instances.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Object of an object-centric log. Its "id" and "class" are attributes; equality is identity,
 * since the parser shares one instance per id.
 */
public class XOCObjectImpl implements XOCObject {

	private static final long serialVersionUID = 1L;
	private String label;
	/**
	 * The "id" entry keys generateIdVSObjectMap and checkTwoObjectsIfRelated, and "class" feeds
	 * XOCLogImpl.getClassNames; both are read through toString, so an object in a model needs an
	 * "id".
	 */
	private XAttributeMap attributes = new XAttributeMapImpl();
	private String birthEventId;
	/**
	 * A null birth event keeps the object out of every createCompleteObjectModel result.
	 */
	private XOCEvent birthEvent;
	private String deathEventId;
	/**
	 * The death is an exclusive end: with birth order 2 and death order 5, isAlive counts the
	 * object as alive at events 2, 3 and 4 but not at 5.
	 */
	private XOCEvent deathEvent;
	/**
	 * These three lists are filled only through their getters, and nothing here removes repeats.
	 */
	private List<XOCEvent> relatedEventList = new ArrayList<XOCEvent>();
	private List<String> relatedObjectIdList = new ArrayList<String>();
	private List<XOCORelation> relatedObjectRelationList = new ArrayList<XOCORelation>();
	private MyOriginalCell correspondingCell;

	/**
	 * @param label
	 *            a label only; the id and class come as attributes
	 */
	public XOCObjectImpl(String label) {
		// Within this class the label is read only by clone.
		this.label = label;
	}

	@Override
	public XAttributeMap getAttributes() {
		return attributes;
	}

	@Override
	public void setAttributes(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	@Override
	public boolean hasAttributes() {
		return !attributes.isEmpty();
	}

	@Override
	public Set<XExtension> getExtensions() {
		return null;
	}

	/**
	 * The copy has its own attributes and id list; events, relations, birth and death are shared,
	 * and the cell is not copied.
	 */
	@Override
	public Object clone() {
		// If a copy and its original both sit in one object set, generateIdVSObjectMap keeps the
		// later of the two under their shared id.
		XOCObjectImpl clone = new XOCObjectImpl(label);
		clone.attributes = (XAttributeMap) attributes.clone();
		clone.birthEventId = birthEventId;
		clone.birthEvent = birthEvent;
		clone.deathEventId = deathEventId;
		clone.deathEvent = deathEvent;
		// The three lists of the copy are new lists, so adding to one leaves the original's list
		// unchanged, while the events and relations inside are the same instances.
		clone.relatedEventList.addAll(relatedEventList);
		clone.relatedObjectIdList.addAll(relatedObjectIdList);
		clone.relatedObjectRelationList.addAll(relatedObjectRelationList);
		return clone;
	}

	@Override
	public String getBirthEventId() {
		return birthEventId;
	}

	@Override
	public void setBirthEventId(String birthEventId) {
		this.birthEventId = birthEventId;
	}

	@Override
	public XOCEvent getBirthEvent() {
		return birthEvent;
	}

	@Override
	public void setBirthEvent(XOCEvent birthEvent) {
		this.birthEvent = birthEvent;
	}

	@Override
	public void setDeathEventId(String deathEventId) {
		this.deathEventId = deathEventId;
	}

	@Override
	public XOCEvent getDeathEvent() {
		return deathEvent;
	}

	@Override
	public void setDeathEvent(XOCEvent deathEvent) {
		this.deathEvent = deathEvent;
	}

	@Override
	public List<XOCEvent> getRelatedEventList() {
		return relatedEventList;
	}

	@Override
	public List<String> getRelatedObjectIdList() {
		return relatedObjectIdList;
	}

	@Override
	public List<XOCORelation> getRelatedObjectRelationList() {
		return relatedObjectRelationList;
	}

	@Override
	public MyOriginalCell getCorrespondingCell() {
		return correspondingCell;
	}

	@Override
	public void setCorrespondingCell(MyOriginalCell correspondingCell) {
		this.correspondingCell = correspondingCell;
	}
}
