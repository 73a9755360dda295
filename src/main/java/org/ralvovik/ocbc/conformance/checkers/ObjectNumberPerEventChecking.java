package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Right number of objects per event: for each AOC relation (activity A, class C), every event of A
 * must refer to a number of distinct C objects within the class cardinality of the relation.
 */
public class ObjectNumberPerEventChecking {

	/**
	 * every AOC relation of the model (model order) with its violating events (log order)
	 */
	private Map<AOCEdge, List<XOCEvent>> violatedAOCRelationVSEventListMap = new LinkedHashMap<AOCEdge, List<XOCEvent>>();

	public void checking(XOCLog log, OCBCModel model) {
		// Clearing makes a second run replace the first result instead of adding to it.
		violatedAOCRelationVSEventListMap.clear();
		// Each relation gets an entry, even with an empty list when no event violates it.
		for (AOCEdge relation : model.getAllAOCRelations()) {
			String activity = relation.getActivityNode().getNodeName();
			String className = relation.getClassNode().getNodeName();
			List<XOCEvent> eventList = new ArrayList<XOCEvent>();
			for (XOCEvent event : log.getAllEvents()) {
				if (!activity.equals(ObjectModelTimeline.attribute(event, "activity"))) {
					continue;
				}
				// Counts distinct ids of class C only. For example, references o1, o1 and o2 of C
				// and p1 of D count 2.
				List<String> objectIdList = new ArrayList<String>();
				for (XOCObject object : event.getRelatedObjects()) {
					String objectId = ObjectModelTimeline.id(object);
					if (className.equals(ObjectModelTimeline.attribute(object, "class")) && !objectIdList.contains(objectId)) {
						objectIdList.add(objectId);
					}
				}
				// An event of A with no C objects counts 0 and is checked like any other number.
				if (!ObjectModelTimeline.allows(relation.getClassCardinality(), objectIdList.size())) {
					eventList.add(event);
				}
			}
			violatedAOCRelationVSEventListMap.put(relation, eventList);
		}
	}

	public Map<AOCEdge, List<XOCEvent>> getViolatedAOCRelationVSEventListMap() {
		return violatedAOCRelationVSEventListMap;
	}
}
