package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;

/**
 * The result of the monotonicity check: the events whose object model misses objects or object
 * relations of the object model of the event before, with what is missing.
 */
public class ObjectModelsContainmentCheckingResult {

	/**
	 * Deviating events in log order; each one is also a key of both maps.
	 */
	private List<XOCEvent> deviatingEventList = new ArrayList<XOCEvent>();
	private Map<XOCEvent, List<XOCObject>> eventVSMissingObjectListMap = new LinkedHashMap<XOCEvent, List<XOCObject>>();
	private Map<XOCEvent, List<XOCORelation>> eventVSMissingObjectRelationListMap = new LinkedHashMap<XOCEvent, List<XOCORelation>>();

	/**
	 * Both lists are stored for every deviating event, one possibly empty, so lookups never give
	 * null. They are kept as given and shared through the getters.
	 */
	void addDeviatingEvent(XOCEvent event, List<XOCObject> missingObjects, List<XOCORelation> missingObjectRelations) {
		deviatingEventList.add(event);
		eventVSMissingObjectListMap.put(event, missingObjects);
		eventVSMissingObjectRelationListMap.put(event, missingObjectRelations);
	}

	public List<XOCEvent> getDeviatingEventList() {
		return deviatingEventList;
	}

	public Map<XOCEvent, List<XOCObject>> getEventVSMissingObjectListMap() {
		return eventVSMissingObjectListMap;
	}

	public Map<XOCEvent, List<XOCORelation>> getEventVSMissingObjectRelationListMap() {
		return eventVSMissingObjectRelationListMap;
	}
}
