package org.ralvovik.ocbc.log.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.factory.XFactoryRegistry;
import org.ralvovik.ocbc.log.model.XAttribute;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.log.model.XOCRRelation;

/**
 * Object-centric log: the events in file order, with an id map and the activity and class lists.
 * After parsing, the last event's object model holds every object and relation of the log.
 */
public class XOCLogImpl implements XOCLog {

	private static final long serialVersionUID = 1L;
	private XAttributeMap attributes = new XAttributeMapImpl();
	private List<XOCEvent> events = new ArrayList<XOCEvent>();
	private List<String> eventIdList = new ArrayList<String>();
	private Map<String, XOCEvent> idVSEventMap = new HashMap<String, XOCEvent>();
	private List<String> classNameList = new ArrayList<String>();
	private List<String> activityNameList = new ArrayList<String>();

	public XOCLogImpl() {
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
	 * The copy has its own attributes and event list holding the same events.
	 */
	@Override
	public Object clone() {
		XOCLogImpl clone = new XOCLogImpl();
		clone.attributes = (XAttributeMap) attributes.clone();
		for (XOCEvent event : events) {
			clone.add(event);
		}
		// The class and activity name lists are not copied; they stay empty in the copy until
		// regenerated.
		clone.eventIdList.addAll(eventIdList);
		return clone;
	}

	@Override
	public boolean add(XOCEvent event) {
		// Events without an id are listed but not mapped; getIdVSEventMap then rebuilds the map
		// and needs an id on every event.
		if (event.getAttributes().get("id") != null) {
			// A repeated id keeps the later event, and the map stays smaller than the list, so
			// getIdVSEventMap rebuilds it on every call.
			idVSEventMap.put(event.getAttributes().get("id").toString(), event);
		}
		return events.add(event);
	}

	@Override
	public List<XOCEvent> getAllEvents() {
		return events;
	}

	@Override
	public XOCEvent getLastEvent() {
		// Null for an empty log.
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	/**
	 * Rebuilt when the events were changed through the live list.
	 */
	@Override
	public Map<String, XOCEvent> getIdVSEventMap() {
		// Only a change in count is noticed: an event replaced in place through the live list
		// keeps its old entry.
		if (idVSEventMap.size() != events.size()) {
			idVSEventMap.clear();
			for (XOCEvent event : events) {
				idVSEventMap.put(event.getAttributes().get("id").toString(), event);
			}
		}
		return idVSEventMap;
	}

	@Override
	public List<String> getEventIdList() {
		return eventIdList;
	}

	@Override
	public List<String> createActivityNames() {
		List<String> activityNames = new ArrayList<String>();
		for (XOCEvent event : events) {
			XAttribute activity = event.getAttributes().get("activity");
			// First-seen order without repeats: activities A, B, A give [A, B].
			if (activity != null && !activityNames.contains(activity.toString())) {
				activityNames.add(activity.toString());
			}
		}
		return activityNames;
	}

	@Override
	public List<String> generateActivityNameList() {
		activityNameList = createActivityNames();
		return activityNameList;
	}

	/**
	 * Reads the classes off the last event's object model, which holds every object of the log;
	 * objects known only from references have no class and are skipped.
	 */
	@Override
	public List<String> getClassNames() {
		List<String> classNames = new ArrayList<String>();
		if (events.isEmpty()) {
			return classNames;
		}
		for (XOCObject object : getLastEvent().getObjectModel().getObjectSet()) {
			XAttribute objectClass = object.getAttributes().get("class");
			if (objectClass != null && !classNames.contains(objectClass.toString())) {
				classNames.add(objectClass.toString());
			}
		}
		return classNames;
	}

	@Override
	public List<String> generateClassNameList() {
		classNameList = getClassNames();
		return classNameList;
	}

	@Override
	public List<String> getClassNameList() {
		return classNameList;
	}

	/**
	 * Takes from the last event's object model the objects born at or before the event and not
	 * dead by then, and the relations alive at the event between two of those objects. Objects
	 * with no birth event (known only from references, or repeated declarations of a "total" log)
	 * are left out. The instances are the log's own, each once.
	 */
	@Override
	public XOCObjectModel createCompleteObjectModel(XOCEvent event) {
		XOCObjectModel objectModel = new XOCObjectModelImpl();
		if (events.isEmpty()) {
			return objectModel;
		}
		XOCObjectModel lastObjectModel = getLastEvent().getObjectModel();
		Set<XOCObject> objects = new HashSet<XOCObject>();
		for (XOCObject object : lastObjectModel.getObjectSet()) {
			// The set skips an object listed twice in the last model; objects compare by identity.
			if (isAlive(object.getBirthEvent(), object.getDeathEvent(), event) && objects.add(object)) {
				objectModel.getObjectSet().add(object);
			}
		}
		Set<XOCORelation> relations = new HashSet<XOCORelation>();
		for (XOCORelation relation : lastObjectModel.getObjectRelationSet()) {
			// A relation is kept only if both its objects were kept, so the model never refers to
			// an object outside it.
			if (isAlive(relation.getBirthEvent(), relation.getDeathEvent(), event)
					&& objects.contains(relation.getSourceObject()) && objects.contains(relation.getTargetObject())
					&& relations.add(relation)) {
				objectModel.getObjectRelationSet().add(relation);
			}
		}
		return objectModel;
	}

	/**
	 * Birth is inclusive and death exclusive: an item born at order 2 and dead at 5 is alive at 2,
	 * 3 and 4. A null birth is never alive; a null death stays alive to the end.
	 */
	private boolean isAlive(XOCEvent birthEvent, XOCEvent deathEvent, XOCEvent event) {
		return birthEvent != null && birthEvent.getOrderNum() <= event.getOrderNum()
				&& (deathEvent == null || event.getOrderNum() < deathEvent.getOrderNum());
	}

	@Override
	public List<XOCRRelation> getReferenceRelations() {
		List<XOCRRelation> referenceRelations = new ArrayList<XOCRRelation>();
		for (XOCEvent event : events) {
			// Every event and every related object must carry an id.
			String eventId = event.getAttributes().get("id").toString();
			for (XOCObject object : event.getRelatedObjects()) {
				String objectId = object.getAttributes().get("id").toString();
				// New relations are built on each call, one per event and related object; a
				// missing activity or class shows as "null" in the type, e.g. "pay-null".
				XOCRRelation referenceRelation = new XOCRRelationImpl(event.getAttributes().get("activity") + "-"
						+ object.getAttributes().get("class"), event, object);
				XAttribute attribute = XFactoryRegistry.instance().currentDefault().createAttributeLiteral("id",
						eventId + "-" + objectId, null);
				referenceRelation.getAttributes().put(attribute.getKey(), attribute);
				referenceRelations.add(referenceRelation);
			}
		}
		return referenceRelations;
	}

	@Override
	public XOCObject getSourceObjectOfObjectRelation(XOCObjectModel objectModel, XOCORelation objectRelation) {
		// Resolves the id to this model's instance, falling back to the relation's own object when
		// the model lacks the id. The relation must carry a "sourceobjectid" attribute.
		XOCObject object = objectModel.getObjectById(objectRelation.getAttributes().get("sourceobjectid").toString());
		return object != null ? object : objectRelation.getSourceObject();
	}

	@Override
	public XOCObject getTargetObjectOfObjectRelation(XOCObjectModel objectModel, XOCORelation objectRelation) {
		// As for the source, with a "targetobjectid" attribute.
		XOCObject object = objectModel.getObjectById(objectRelation.getAttributes().get("targetobjectid").toString());
		return object != null ? object : objectRelation.getTargetObject();
	}
}
