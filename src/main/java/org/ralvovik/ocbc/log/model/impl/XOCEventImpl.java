/*
 * Holds one object-centric event: an attribute map, an activity name, an order number, the objects
 * the event relates to, and an object model of objects plus typed relations between them. Events
 * and objects are compared by the string of their "id" attribute, not by reference. clone rebuilds
 * the object model so that copied relations and related objects point at the cloned instances. The
 * update model, minimal model, simplified object list, id list and cell are only stored and
 * returned here.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.id.XID;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * For object-centric
 * 
 */
public class XOCEventImpl implements XOCEvent {

	private static final long serialVersionUID = 1L;
	private XAttributeMap attributes;
	private XOCObjectModel objectModel;
	private List<XOCObject> relatedObjects;
	/**
	 * Each event gets its own empty update and minimal models, while objectModel always comes
	 * through the full constructor.
	 */
	private XOCObjectModel objectModelUpdate = new XOCObjectModelImpl();
	private XOCObjectModel minimalObjectModel = new XOCObjectModelImpl();
	private List<XOCObject> relatedSimplifiedObjects = new ArrayList<>();
	private List<String> relatedObjectIdList = new ArrayList<>();
	/**
	 * Stays -1 when a constructor is called without an order number.
	 */
	private int orderNum;
	private String activity;
	private MyOriginalCell correspondingCell;

	public XOCEventImpl() {
		this("activity");
	}

	public XOCEventImpl(String activity) {
		this(activity, -1);
	}

	public XOCEventImpl(String activity, int orderNum) {
		this(new XID(), activity, orderNum);
	}

	public XOCEventImpl(XID ID, String activity, int orderNum) {
		// Every constructor ends in the full one below, using "activity" and -1 as defaults where
		// none is given.
		this(ID, new XAttributeMapImpl(), activity, orderNum, new ArrayList<>(), new XOCObjectModelImpl());
	}

	public XOCEventImpl(XID ID, XAttributeMap attributes) {
		this(ID, attributes, "activity", -1, new ArrayList<>(), new XOCObjectModelImpl());
	}

	public XOCEventImpl(String activity, int orderNum, List<XOCObject> relatedObjects, XOCObjectModel objectModel) {
		this(new XID(), new XAttributeMapImpl(), activity, orderNum, relatedObjects, objectModel);
	}

	/**
	 * The given list and model are stored as references, so later changes by the caller show up in
	 * this event; the ID argument is not kept in a field.
	 */
	public XOCEventImpl(XID ID, XAttributeMap attributes, String activity, int orderNum, List<XOCObject> relatedObjects,
			XOCObjectModel objectModel) {
		this.attributes = attributes;
		this.activity = activity;
		this.orderNum = orderNum;
		this.relatedObjects = relatedObjects;
		this.objectModel = objectModel;
	}

	@Override
	public XAttributeMap getAttributes() {
		return this.attributes;
	}

	@Override
	public XOCObjectModel getObjectModel() {
		return this.objectModel;
	}

	@Override
	public XOCObjectModel getObjectModelUpdate() {
		return objectModelUpdate;
	}

	@Override
	public XOCObjectModel getMinimalObjectModel() {
		return minimalObjectModel;
	}

	@Override
	public void setAttributes(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	@Override
	public void setObjectModel(XOCObjectModel objectModel) {
		this.objectModel = objectModel;
	}

	@Override
	public void setObjectModelUpdate(XOCObjectModel objectModelUpdate) {
		this.objectModelUpdate = objectModelUpdate;
	}

	@Override
	public void setMinimalObjectModel(XOCObjectModel minimalObjectModel) {
		this.minimalObjectModel = minimalObjectModel;
	}

	@Override
	public boolean hasAttributes() {
		return !this.attributes.isEmpty();
	}

	@Override
	public Object clone() {
		// The copy starts from a new event with this event's activity and order number, so its
		// object model and related-object list are empty. Only the parts filled below are carried over.
		XOCEventImpl clone = new XOCEventImpl(this.activity, this.orderNum);

		clone.attributes = (XAttributeMap) this.attributes.clone();
		List<XOCObject> objectsInObjectModel = new ArrayList<>();
		for (XOCObject object : this.objectModel.getObjectSet()) {
			XOCObject objectClone = (XOCObject) object.clone();
			objectsInObjectModel.add(objectClone);
		}
		clone.objectModel.getObjectSet().addAll(objectsInObjectModel);
		// Called after the copies are added, so that the id map read on the next line covers the
		// cloned objects used for the relation and related-object lookups.
		clone.objectModel.generateIdVSObjectMap();
		Map<String, XOCObject> idVSObjectMapOfCloneObjectModel = clone.objectModel.getIdVSObjectMap();
		// Each relation is rebuilt with ends found by id among the cloned objects, and its
		// attributes are cloned too, so the copy holds no relation that points at this event's
		// objects.
		for (XOCORelation objectRelation : this.objectModel.getObjectRelationSet()) {
			XOCObject sourceObject = objectRelation.getSourceObject();
			String sourceObjectId = sourceObject.getAttributes().get("id").toString();
			XOCObject sourceObjectClone = idVSObjectMapOfCloneObjectModel.get(sourceObjectId);
			XOCObject targetObject = objectRelation.getTargetObject();
			String targetObjectId = targetObject.getAttributes().get("id").toString();
			XOCObject targetObjectClone = idVSObjectMapOfCloneObjectModel.get(targetObjectId);
			String type = objectRelation.getRelationType();
			XOCORelation objectRelationClone = new XOCORelationImpl(type, sourceObjectClone, targetObjectClone);
			objectRelationClone.setAttributes((XAttributeMap) objectRelation.getAttributes().clone());
			clone.objectModel.getObjectRelationSet().add(objectRelationClone);
		}

		// A related object whose id is in the cloned model reuses that model instance; for
		// example, a related "o1" that is also in the model becomes the very object in
		// clone.objectModel, while an "o9" not in the model is cloned on its own.
		List<XOCObject> relatedObjectClones = new ArrayList<>();
		for (XOCObject objectOriginal : this.getRelatedObjects()) {
			String objectId = objectOriginal.getAttributes().get("id").toString();
			XOCObject objectInObjectModel = idVSObjectMapOfCloneObjectModel.get(objectId);
			if (objectInObjectModel != null) {
				relatedObjectClones.add(objectInObjectModel); // clone object should
															// have the same
															// memory address as
															// the same object
															// in the objectModel
			} else {
				relatedObjectClones.add((XOCObject) objectOriginal.clone());
			}
		}
		clone.getRelatedObjects().addAll(relatedObjectClones);

		// The ids are copied into the clone's own list, so adding to one list does not change the
		// other.
		for (String objectIdOriginal : this.getRelatedObjectIdList()) {
			clone.getRelatedObjectIdList().add(objectIdOriginal);
		}

		return clone;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof XOCEventImpl) {
			// Two events are equal only when their "id" attributes have the same string form;
			// activity, order number and objects are ignored.
			return ((XOCEventImpl) o).getAttributes().get("id").toString()
					.equals(this.attributes.get("id").toString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same id string as equals, so equal events hash alike; an event without an "id"
		// hashes to 0.
		Object id = this.attributes.get("id");
		return id == null ? 0 : id.toString().hashCode();
	}

	@Override
	public boolean relatedObjectsContain(XOCObject object) {
		for (XOCObject relatedObject : this.relatedObjects) {
			// Compares the "id" attribute values with their own equals rather than by string form,
			// unlike equals on events.
			if (relatedObject.getAttributes().get("id").equals(object.getAttributes().get("id"))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean objectModelContain(XOCObject object) {
		// Same id test as relatedObjectsContain, but over the object model's object set instead of
		// the related-object list.
		for (XOCObject objectOfModel : this.objectModel.getObjectSet()) {
			if (objectOfModel.getAttributes().get("id").equals(object.getAttributes().get("id"))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Set<XExtension> getExtensions() {
		return null;
	}

	@Override
	public String getActivity() {
		return this.activity;
	}

	@Override
	public List<XOCObject> getRelatedObjects() {
		return this.relatedObjects;
	}

	@Override
	public List<XOCObject> getSimplifiedRelatedObjects() {
		return relatedSimplifiedObjects;
	}

	public List<String> getRelatedObjectIdList() {
		return relatedObjectIdList;
	}

	@Override
	public int getOrderNum() {
		return this.orderNum;
	}

	@Override
	public void setActivity(String activity) {
		this.activity = activity;
	}

	@Override
	public void setRelatedObjects(List<XOCObject> relatedObjects) {
		this.relatedObjects = relatedObjects;
	}

	@Override
	public void setSimplifiedRelatedObjects(List<XOCObject> relatedSimplifiedObjects) {
		this.relatedSimplifiedObjects = relatedSimplifiedObjects;
	}

	public void setRelatedObjectIdList(List<String> relatedObjectIdList) {
		this.relatedObjectIdList = relatedObjectIdList;
	}

	@Override
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	@Override
	public MyOriginalCell getCorrespondingCell() {
		return correspondingCell;
	}

	@Override
	public void setCorrespondingCell(MyOriginalCell correspondingCell) {
		this.correspondingCell = correspondingCell;
	}

	@Override
	public List<XOCObject> getRelevantObjectsForOneObject(XOCObject object) {
		// Collects the objects on the other end of every relation touching the given object; with
		// relations A->B, C->A and a second A->B, asking for A yields [B, C], the contains check
		// keeping B once.
		List<XOCObject> relevantObjectList = new ArrayList<XOCObject>();
		String objectId = object.getAttributes().get("id").toString();
		for (XOCORelation relation : this.objectModel.getObjectRelationSet()) {
			String sourceObjectId = relation.getSourceObject().getAttributes().get("id").toString();
			String targetObjectId = relation.getTargetObject().getAttributes().get("id").toString();
			if (objectId.equals(sourceObjectId)) {
				if (!relevantObjectList.contains(relation.getTargetObject())) {
					relevantObjectList.add(relation.getTargetObject());
				}
			} else if (objectId.equals(targetObjectId)) {
				if (!relevantObjectList.contains(relation.getSourceObject())) {
					relevantObjectList.add(relation.getSourceObject());
				}
			}
		}
		return relevantObjectList;
	}

	@Override
	public List<XOCORelation> getRelevantObjectRelationsForOneObject(XOCObject object) {
		// A relation is kept when the object is its source or its target, checked by id string, in
		// the order the relation set is iterated.
		List<XOCORelation> relevantObjectRelationList = new ArrayList<XOCORelation>();
		String objectId = object.getAttributes().get("id").toString();
		for (XOCORelation relation : this.objectModel.getObjectRelationSet()) {
			String sourceObjectId = relation.getSourceObject().getAttributes().get("id").toString();
			String targetObjectId = relation.getTargetObject().getAttributes().get("id").toString();
			if (objectId.equals(sourceObjectId) || objectId.equals(targetObjectId)) {
				if (!relevantObjectRelationList.contains(relation)) {
					relevantObjectRelationList.add(relation);
				}
			}
		}
		return relevantObjectRelationList;
	}

}
