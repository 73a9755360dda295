/*
 * Models a relation between two objects, with an attribute map, a type, its two end objects, its
 * birth and death (each kept both as an id string and as an event) and a visualization cell. The
 * end objects are optional at construction and can be set later. Each id setter and event setter
 * writes only its own field, so storing an id never resolves the matching event. The birth and
 * death events decide where XOCLogImpl.createCompleteObjectModel places the relation in time. No
 * equals is overridden, so sets and maps compare relations by instance.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.Set;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Relation from a source object to a target object. Equality is identity, since the parser
 * shares one instance per relation id.
 */
public class XOCORelationImpl implements XOCORelation {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty insertion-ordered map, so getAttributes is non-null until setAttributes
	 * hands in something else; its "id" entry is what XOCObjectModelImpl.updateObjectRelationSet
	 * deduplicates by.
	 */
	private XAttributeMap attributes = new XAttributeMapImpl();
	private String relationType;
	private XOCObject sourceObject;
	private XOCObject targetObject;
	private String birthEventId;
	/**
	 * Only setBirthEvent fills this; a null birth keeps the relation out of every
	 * createCompleteObjectModel result, because isAlive requires a birth.
	 */
	private XOCEvent birthEvent;
	private String deathEventId;
	/**
	 * A null death means the relation never ends, so isAlive counts it as alive at every event
	 * from its birth onward.
	 */
	private XOCEvent deathEvent;
	private MyOriginalCell correspondingCell;

	/**
	 * Leaves both objects null; createCompleteObjectModel then excludes the relation, and
	 * checkTwoObjectsIfRelated fails on it until both objects are set.
	 */
	public XOCORelationImpl(String relationType) {
		this(relationType, null, null);
	}

	public XOCORelationImpl(String relationType, XOCObject sourceObject, XOCObject targetObject) {
		this.relationType = relationType;
		this.sourceObject = sourceObject;
		this.targetObject = targetObject;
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
		// Returns null rather than an empty set, so a caller must check before iterating.
		return null;
	}

	/**
	 * The copy has its own attributes and the same objects, birth and death; the cell is not
	 * copied.
	 */
	@Override
	public Object clone() {
		// The copy is a separate instance, so a HashSet such as the one in
		// createCompleteObjectModel counts it apart from the original even though both have the
		// same ends and id.
		XOCORelationImpl clone = new XOCORelationImpl(relationType, sourceObject, targetObject);
		clone.attributes = (XAttributeMap) attributes.clone();
		clone.birthEventId = birthEventId;
		clone.birthEvent = birthEvent;
		clone.deathEventId = deathEventId;
		clone.deathEvent = deathEvent;
		return clone;
	}

	@Override
	public XOCObject getSourceObject() {
		return sourceObject;
	}

	@Override
	public void setSourceObject(XOCObject sourceObject) {
		this.sourceObject = sourceObject;
	}

	@Override
	public XOCObject getTargetObject() {
		return targetObject;
	}

	@Override
	public void setTargetObject(XOCObject targetObject) {
		this.targetObject = targetObject;
	}

	@Override
	public String getRelationType() {
		return relationType;
	}

	@Override
	public void setRelationType(String relationType) {
		this.relationType = relationType;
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
	public MyOriginalCell getCorrespondingCell() {
		return correspondingCell;
	}

	@Override
	public void setCorrespondingCell(MyOriginalCell correspondingCell) {
		this.correspondingCell = correspondingCell;
	}
}
