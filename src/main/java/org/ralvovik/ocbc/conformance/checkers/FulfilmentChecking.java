package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Fulfilment: the object model after the last event must meet the eventually cardinalities of
 * every class relation r from S to T. The source cardinality is tested per T object (number of
 * distinct S objects related to it by r), the target cardinality per S object.
 */
public class FulfilmentChecking {

	/**
	 * the class relations with any violation, model order
	 */
	private List<ClassEdge> violatedClassRelationList = new ArrayList<ClassEdge>();

	/**
	 * T objects breaking the source eventually cardinality
	 */
	private Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectListMap = new LinkedHashMap<ClassEdge, List<XOCObject>>();

	/**
	 * S objects breaking the target eventually cardinality
	 */
	private Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectListMap = new LinkedHashMap<ClassEdge, List<XOCObject>>();

	public void checking(XOCLog log, OCBCModel model) {
		violatedClassRelationList.clear();
		violatedSourceClassRelationVSObjectListMap.clear();
		violatedTargetClassRelationVSObjectListMap.clear();
		ObjectModelTimeline timeline = new ObjectModelTimeline(log);
		// Only the object model at the last event counts: objects and relations are tested for
		// existence at its order number.
		XOCEvent lastEvent = log.getLastEvent();
		for (ClassEdge classRelation : model.getAllClassRelations()) {
			// object -> its distinct partners by r in the final object model
			Map<XOCObject, Set<XOCObject>> targetVSSourceObjects = new IdentityHashMap<XOCObject, Set<XOCObject>>();
			Map<XOCObject, Set<XOCObject>> sourceVSTargetObjects = new IdentityHashMap<XOCObject, Set<XOCObject>>();
			for (XOCORelation relation : timeline.getRelations()) {
				XOCObject source = timeline.getSourceObject(relation);
				XOCObject target = timeline.getTargetObject(relation);
				// A relation's life lies within both of its objects' lives, so both ends also
				// exist at the last event.
				if (timeline.exists(relation, lastEvent.getOrderNum())
						&& ObjectModelTimeline.instantiates(relation, source, target, classRelation)) {
					// Sets: several relation instances between the same pair count as one partner.
					// The timeline keeps one object instance per id.
					targetVSSourceObjects.computeIfAbsent(target, object -> new HashSet<XOCObject>()).add(source);
					sourceVSTargetObjects.computeIfAbsent(source, object -> new HashSet<XOCObject>()).add(target);
				}
			}
			List<XOCObject> sourceViolatingObjects = new ArrayList<XOCObject>();
			List<XOCObject> targetViolatingObjects = new ArrayList<XOCObject>();
			for (XOCObject object : timeline.getObjects()) {
				// Objects that are dead by the last event are not tested.
				if (!timeline.exists(object, lastEvent.getOrderNum())) {
					continue;
				}
				String className = ObjectModelTimeline.attribute(object, "class");
				// An object with no partners has no map entry; size turns that into 0, so a
				// minimum cardinality still applies. When source and target class are the same, an
				// object is tested on both sides.
				if (classRelation.getTargetNode().getNodeName().equals(className)
						&& !ObjectModelTimeline.allows(classRelation.getSourceEventuallyCardinality(), size(targetVSSourceObjects.get(object)))) {
					sourceViolatingObjects.add(object);
				}
				if (classRelation.getSourceNode().getNodeName().equals(className)
						&& !ObjectModelTimeline.allows(classRelation.getTargetEventuallyCardinality(), size(sourceVSTargetObjects.get(object)))) {
					targetViolatingObjects.add(object);
				}
			}
			// Both maps get an entry for every listed relation, even when one list is empty.
			if (!sourceViolatingObjects.isEmpty() || !targetViolatingObjects.isEmpty()) {
				violatedClassRelationList.add(classRelation);
				violatedSourceClassRelationVSObjectListMap.put(classRelation, sourceViolatingObjects);
				violatedTargetClassRelationVSObjectListMap.put(classRelation, targetViolatingObjects);
			}
		}
	}

	private static int size(Set<XOCObject> objects) {
		return objects == null ? 0 : objects.size();
	}

	public List<ClassEdge> getViolatedClassRelationList() {
		return violatedClassRelationList;
	}

	public Map<ClassEdge, List<XOCObject>> getViolatedSourceClassRelationVSObjectListMap() {
		return violatedSourceClassRelationVSObjectListMap;
	}

	public Map<ClassEdge, List<XOCObject>> getViolatedTargetClassRelationVSObjectListMap() {
		return violatedTargetClassRelationVSObjectListMap;
	}
}
