package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Monotonicity: the object model of each event contains the object model of the event before;
 * objects and object relations are never removed. A "total" log lists the objects of each event;
 * otherwise they follow from the births and deaths.
 */
public class ObjectModelsContainmentChecking {

	public ObjectModelsContainmentCheckingResult checking(XOCLog log, OCBCModel model) {
		ObjectModelsContainmentCheckingResult result = new ObjectModelsContainmentCheckingResult();
		// Any other value of the format attribute, or none at all, makes the objects follow from
		// births and deaths.
		boolean totalFormat = "total".equals(ObjectModelTimeline.attribute(log, "format"));
		ObjectModelTimeline timeline = new ObjectModelTimeline(log);
		Map<String, XOCObject> previousObjects = new LinkedHashMap<String, XOCObject>();
		Map<String, XOCORelation> previousRelations = new LinkedHashMap<String, XOCORelation>();
		for (XOCEvent event : log.getAllEvents()) {
			Map<String, XOCObject> objects = new LinkedHashMap<String, XOCObject>();
			Map<String, XOCORelation> relations = new LinkedHashMap<String, XOCORelation>();
			// A total log lists each event's objects itself. Otherwise every object of the
			// timeline is a candidate, kept only if it exists at this event.
			for (XOCObject object : totalFormat ? event.getObjectModel().getObjectSet() : timeline.getObjects()) {
				if (totalFormat || timeline.exists(object, event.getOrderNum())) {
					// Keyed by id, so events are compared by id rather than by instance. An id
					// listed twice counts once.
					objects.put(ObjectModelTimeline.id(object), object);
				}
			}
			// relations follow from their births and deaths, which the parser sets in both formats
			for (XOCORelation relation : timeline.getRelations()) {
				if (timeline.exists(relation, event.getOrderNum())) {
					relations.put(ObjectModelTimeline.id(relation), relation);
				}
			}
			// The first event has nothing before it, so it never deviates. Only neighbouring
			// events are compared.
			List<XOCObject> missingObjects = new ArrayList<XOCObject>();
			for (String objectId : previousObjects.keySet()) {
				if (!objects.containsKey(objectId)) {
					missingObjects.add(previousObjects.get(objectId));
				}
			}
			List<XOCORelation> missingRelations = new ArrayList<XOCORelation>();
			for (String relationId : previousRelations.keySet()) {
				if (!relations.containsKey(relationId)) {
					missingRelations.add(previousRelations.get(relationId));
				}
			}
			if (!missingObjects.isEmpty() || !missingRelations.isEmpty()) {
				result.addDeviatingEvent(event, missingObjects, missingRelations);
			}
			previousObjects = objects;
			previousRelations = relations;
		}
		return result;
	}
}
