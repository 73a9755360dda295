/*
 * Models a reference from one event to one object, with a type, an attribute map and a
 * visualization cell. The type, event and object are fixed by the constructor, as there are no
 * setters for them, so pointing elsewhere needs a new instance. XOCLogImpl.getReferenceRelations
 * builds these, using "activity-class" as the type.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.Set;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCRRelation;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Reference from an event to an object; its type is "activity-class".
 */
public class XOCRRelationImpl implements XOCRRelation {

	private static final long serialVersionUID = 1L;
	/**
	 * getReferenceRelations puts an "id" of the form eventId-objectId here, for example "e1-o3"
	 * for event e1 and object o3.
	 */
	private XAttributeMap attributes = new XAttributeMapImpl();
	private String relationType;
	private XOCEvent sourceEvent;
	private XOCObject targetObject;
	private MyOriginalCell correspondingCell;

	public XOCRRelationImpl(String relationType, XOCEvent sourceEvent, XOCObject targetObject) {
		this.relationType = relationType;
		this.sourceEvent = sourceEvent;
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
		return null;
	}

	@Override
	public Object clone() {
		// The copy shares the event and object and gets its own attribute map; its cell is not
		// copied and starts null.
		XOCRRelationImpl clone = new XOCRRelationImpl(relationType, sourceEvent, targetObject);
		clone.attributes = (XAttributeMap) attributes.clone();
		return clone;
	}

	@Override
	public XOCEvent getSourceEvent() {
		return sourceEvent;
	}

	@Override
	public XOCObject getTargetObject() {
		return targetObject;
	}

	@Override
	public void setCorrespondingCell(MyOriginalCell correspondingCell) {
		this.correspondingCell = correspondingCell;
	}
}
