package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Right number of events per object: for each AOC relation (activity A, class C) and each object
 * of C, the number of A events referring to the object so far must be within the always
 * cardinality at every moment (event referring to the object), and the final number within the
 * eventually cardinality.
 */
public class EventNumberPerObjectChecking {

	/**
	 * the AOC relations with any violation, model order
	 */
	private List<AOCEdge> violatedAOCRelationList = new ArrayList<AOCEdge>();

	/**
	 * always violations: relation -> object -> the moments at which its count is wrong
	 */
	private Map<AOCEdge, Map<XOCObject, List<XOCEvent>>> violatedAOCRelationVSObjectVSMomentListMap = new LinkedHashMap<AOCEdge, Map<XOCObject, List<XOCEvent>>>();

	/**
	 * eventually violations: relation -> objects whose final count is wrong
	 */
	private Map<AOCEdge, List<XOCObject>> violatedAOCRelationVSObjectListMap = new LinkedHashMap<AOCEdge, List<XOCObject>>();

	public void checking(XOCLog log, OCBCModel model) {
		violatedAOCRelationList.clear();
		violatedAOCRelationVSObjectVSMomentListMap.clear();
		violatedAOCRelationVSObjectListMap.clear();
		// The timeline holds declared objects only, one per id, so objects that events merely
		// reference are never counted here.
		ObjectModelTimeline timeline = new ObjectModelTimeline(log);
		for (AOCEdge relation : model.getAllAOCRelations()) {
			String activity = relation.getActivityNode().getNodeName();
			String className = relation.getClassNode().getNodeName();
			Map<XOCObject, List<XOCEvent>> objectVSMomentList = new LinkedHashMap<XOCObject, List<XOCEvent>>();
			List<XOCObject> objectList = new ArrayList<XOCObject>();
			for (XOCObject object : timeline.getObjects()) {
				if (!className.equals(ObjectModelTimeline.attribute(object, "class"))) {
					continue;
				}
				// the moments: distinct events referring to the object, in log order
				List<XOCEvent> momentList = new ArrayList<XOCEvent>();
				for (XOCEvent event : object.getRelatedEventList()) {
					// An event listed twice for the object is one moment, so it cannot raise the
					// count twice.
					if (!momentList.contains(event)) {
						momentList.add(event);
					}
				}
				// The running count has to grow in log order to reflect the count at each moment.
				momentList.sort(Comparator.comparingInt(XOCEvent::getOrderNum));
				int count = 0;
				List<XOCEvent> unhappyMomentList = new ArrayList<XOCEvent>();
				// Every event referring to the object is a moment, not only A events. The count
				// includes the moment itself: with A events at moments 2 and 5 and an always
				// cardinality of at most 1, moment 5 and every later moment are unhappy.
				for (XOCEvent moment : momentList) {
					if (activity.equals(ObjectModelTimeline.attribute(moment, "activity"))) {
						count++;
					}
					if (!ObjectModelTimeline.allows(relation.getActivityAlwaysCardinality(), count)) {
						unhappyMomentList.add(moment);
					}
				}
				if (!unhappyMomentList.isEmpty()) {
					objectVSMomentList.put(object, unhappyMomentList);
				}
				// An object with no A events has a final count of 0, which is still tested.
				if (!ObjectModelTimeline.allows(relation.getActivityEventuallyCardinality(), count)) {
					objectList.add(object);
				}
			}
			// Both maps get an entry for every listed relation, even when one side is empty, so
			// lookups by a relation from the list never return null.
			if (!objectVSMomentList.isEmpty() || !objectList.isEmpty()) {
				violatedAOCRelationList.add(relation);
				violatedAOCRelationVSObjectVSMomentListMap.put(relation, objectVSMomentList);
				violatedAOCRelationVSObjectListMap.put(relation, objectList);
			}
		}
	}

	public List<AOCEdge> getViolatedAOCRelationList() {
		return violatedAOCRelationList;
	}

	public Map<AOCEdge, Map<XOCObject, List<XOCEvent>>> getViolatedAOCRelationVSObjectVSMomentListMap() {
		return violatedAOCRelationVSObjectVSMomentListMap;
	}

	public Map<AOCEdge, List<XOCObject>> getViolatedAOCRelationVSObjectListMap() {
		return violatedAOCRelationVSObjectListMap;
	}
}
