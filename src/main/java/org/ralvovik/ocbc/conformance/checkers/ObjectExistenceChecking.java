package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Object existence: an event may only refer to objects of its object model, i.e. objects that
 * were declared, are born at or before the event and are not dead yet.
 */
public class ObjectExistenceChecking {

	/**
	 * the events referring to inexistent objects (log order) and those objects
	 */
	private Map<XOCEvent, List<XOCObject>> eventVSInexistentObjectListMap = new LinkedHashMap<XOCEvent, List<XOCObject>>();

	/**
	 * The same events as the map's keys, in log order.
	 */
	private List<XOCEvent> deviatingEventList = new ArrayList<XOCEvent>();

	public void checking(XOCLog log, OCBCModel model) {
		eventVSInexistentObjectListMap.clear();
		deviatingEventList.clear();
		ObjectModelTimeline timeline = new ObjectModelTimeline(log);
		for (XOCEvent event : log.getAllEvents()) {
			List<XOCObject> inexistentObjectList = new ArrayList<XOCObject>();
			List<String> objectIdList = new ArrayList<String>();
			for (XOCObject object : event.getRelatedObjects()) {
				String objectId = ObjectModelTimeline.id(object);
				// An object the event lists twice is checked and reported once, as its first
				// instance.
				if (objectIdList.contains(objectId)) {
					continue;
				}
				objectIdList.add(objectId);
				// An id that was never declared gives null, and exists is false for null, so such
				// objects are inexistent. So are objects born after the event or dead at it or
				// before it.
				if (!timeline.exists(timeline.getObject(objectId), event.getOrderNum())) {
					inexistentObjectList.add(object);
				}
			}
			if (!inexistentObjectList.isEmpty()) {
				eventVSInexistentObjectListMap.put(event, inexistentObjectList);
				deviatingEventList.add(event);
			}
		}
	}

	public Map<XOCEvent, List<XOCObject>> getEventVSInexistentObjectListMap() {
		return eventVSInexistentObjectListMap;
	}

	public List<XOCEvent> getDeviatingEventList() {
		return deviatingEventList;
	}
}
