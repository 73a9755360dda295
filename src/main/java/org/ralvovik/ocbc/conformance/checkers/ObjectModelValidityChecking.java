/*
 * Checks, event by event, whether the object model conforms to the class model and records when
 * deviations start and stop. One ObjectModelTimeline supplies the objects, relations and their
 * lives; relations instantiating no class relation are found once up front, then the events are
 * swept in log order, applying the deaths and births at each order number to per-class-relation
 * partner counts. Only objects touched by a change are re-tested against the always cardinalities,
 * and their violator sets drive the opening and closing of intervals per object and per class
 * relation. All seven result collections are cleared and rebuilt on each call.
 */
package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Validity of object models: the object model at every event must conform to the class model.
 * Each object relation must instantiate a class relation (same name, source and target classes),
 * and at every event each object must meet the always cardinalities of the class relations of its
 * class: the source cardinality of r from S to T is tested per T object (number of distinct S
 * objects related to it by r), the target cardinality per S object.
 * <p>
 * Intervals are pairs (start, end) of order numbers: the deviation holds from the event start up
 * to, not including, the event end; a null end means it still holds at the last event.
 */
public class ObjectModelValidityChecking {

	/**
	 * Events whose object model holds a deviating relation, or at which some class relation has an
	 * open violation interval, in log order.
	 */
	private List<XOCEvent> deviatingEventList = new ArrayList<XOCEvent>();
	/**
	 * Event -> the deviating relations alive at it; consecutive events with no change share one
	 * list instance.
	 */
	private Map<XOCEvent, List<XOCORelation>> eventVSDeviatingObjectRelationListMap = new LinkedHashMap<XOCEvent, List<XOCORelation>>();
	/**
	 * Deviating relation -> the reasons from explainDeviation, filled before the sweep.
	 */
	private Map<XOCORelation, List<String>> deviatingObjectRelationVSContentListMap = new LinkedHashMap<XOCORelation, List<String>>();
	/**
	 * Class relation -> the T objects that broke its source always cardinality at some event, each
	 * once and never removed.
	 */
	private Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectListMap = new LinkedHashMap<ClassEdge, List<XOCObject>>();
	private Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectListMap = new LinkedHashMap<ClassEdge, List<XOCObject>>();
	/**
	 * Class relation -> the intervals during which at least one object violates it.
	 */
	private Map<ClassEdge, List<Pair<Integer, Integer>>> violatedClassRelationVSStartAndEndPairListMap = new LinkedHashMap<ClassEdge, List<Pair<Integer, Integer>>>();
	/**
	 * Object -> the intervals during which it violates the always cardinality of any class
	 * relation.
	 */
	private Map<XOCObject, List<Pair<Integer, Integer>>> deviatingObjectVSStartAndEndPairListMap = new LinkedHashMap<XOCObject, List<Pair<Integer, Integer>>>();

	public void checking(XOCLog log, OCBCModel model) {
		deviatingEventList.clear();
		eventVSDeviatingObjectRelationListMap.clear();
		deviatingObjectRelationVSContentListMap.clear();
		violatedSourceClassRelationVSObjectListMap.clear();
		violatedTargetClassRelationVSObjectListMap.clear();
		violatedClassRelationVSStartAndEndPairListMap.clear();
		deviatingObjectVSStartAndEndPairListMap.clear();

		ObjectModelTimeline timeline = new ObjectModelTimeline(log);
		List<ClassEdge> classRelations = model.getAllClassRelations();
		// class name -> class relations having that class as source / as target
		Map<String, List<ClassEdge>> sourceClassVSClassRelations = new HashMap<String, List<ClassEdge>>();
		Map<String, List<ClassEdge>> targetClassVSClassRelations = new HashMap<String, List<ClassEdge>>();
		// per class relation: T object -> its S partners (with multiplicity), S object -> its T partners
		Map<ClassEdge, Map<XOCObject, Map<XOCObject, Integer>>> sourcePartnerMap = new IdentityHashMap<ClassEdge, Map<XOCObject, Map<XOCObject, Integer>>>();
		Map<ClassEdge, Map<XOCObject, Map<XOCObject, Integer>>> targetPartnerMap = new IdentityHashMap<ClassEdge, Map<XOCObject, Map<XOCObject, Integer>>>();
		// the objects breaking a cardinality now, per class relation and side
		Map<ClassEdge, Set<XOCObject>> sourceViolatorMap = new IdentityHashMap<ClassEdge, Set<XOCObject>>();
		Map<ClassEdge, Set<XOCObject>> targetViolatorMap = new IdentityHashMap<ClassEdge, Set<XOCObject>>();
		// Every class relation gets its empty partner maps and violator sets here, so later
		// lookups by class relation never return null.
		for (ClassEdge classRelation : classRelations) {
			sourceClassVSClassRelations.computeIfAbsent(classRelation.getSourceNode().getNodeName(), name -> new ArrayList<ClassEdge>()).add(classRelation);
			targetClassVSClassRelations.computeIfAbsent(classRelation.getTargetNode().getNodeName(), name -> new ArrayList<ClassEdge>()).add(classRelation);
			sourcePartnerMap.put(classRelation, new HashMap<XOCObject, Map<XOCObject, Integer>>());
			targetPartnerMap.put(classRelation, new HashMap<XOCObject, Map<XOCObject, Integer>>());
			sourceViolatorMap.put(classRelation, new HashSet<XOCObject>());
			targetViolatorMap.put(classRelation, new HashSet<XOCObject>());
		}

		// births and deaths of objects and relations, bucketed by order number
		Map<Integer, List<Object>> startMap = new HashMap<Integer, List<Object>>();
		Map<Integer, List<Object>> endMap = new HashMap<Integer, List<Object>>();
		List<Object> elements = new ArrayList<Object>(timeline.getObjects());
		elements.addAll(timeline.getRelations());
		// Elements that never die sit under Integer.MAX_VALUE in endMap.
		for (Object element : elements) {
			startMap.computeIfAbsent(timeline.getStart(element), number -> new ArrayList<Object>()).add(element);
			endMap.computeIfAbsent(timeline.getEnd(element), number -> new ArrayList<Object>()).add(element);
		}

		// 1. the relations instantiating no class relation, with the reasons
		Map<XOCORelation, List<ClassEdge>> relationVSClassRelations = new IdentityHashMap<XOCORelation, List<ClassEdge>>();
		// Each relation's instantiated class relations are kept, so the sweep updates partner
		// counts only for those; a relation with none changes no count and is tracked as deviating
		// instead.
		for (XOCORelation relation : timeline.getRelations()) {
			List<ClassEdge> instantiatedClassRelations = timeline.getInstantiatedClassEdges(relation, classRelations);
			relationVSClassRelations.put(relation, instantiatedClassRelations);
			if (instantiatedClassRelations.isEmpty()) {
				deviatingObjectRelationVSContentListMap.put(relation, explainDeviation(timeline, relation, classRelations));
			}
		}

		// 2. sweep the events, applying births and deaths and re-testing the touched objects
		List<XOCORelation> aliveDeviatingRelations = new ArrayList<XOCORelation>();
		for (XOCEvent event : log.getAllEvents()) {
			int orderNum = event.getOrderNum();
			Set<XOCObject> touchedObjects = new LinkedHashSet<XOCObject>();
			boolean deviatingRelationsChanged = false;
			// Step 0 applies the deaths at this order number and step 1 the births, so an element
			// ending here is gone before new ones are added, and a count can drop and rise within
			// the same event before it is tested.
			for (int step = 0; step < 2; step++) {
				boolean starting = step == 1;
				List<Object> changedElements = (starting ? startMap : endMap).get(orderNum);
				if (changedElements == null) {
					continue;
				}
				for (Object element : changedElements) {
					// An object's own birth or death changes no partner count; it is only
					// re-tested, since being alive decides whether it can violate.
					if (element instanceof XOCObject) {
						touchedObjects.add((XOCObject) element);
						continue;
					}
					XOCORelation relation = (XOCORelation) element;
					XOCObject source = timeline.getSourceObject(relation);
					XOCObject target = timeline.getTargetObject(relation);
					touchedObjects.add(source);
					touchedObjects.add(target);
					// The S end is recorded as a partner of the T end for the source side, and the
					// T end as a partner of the S end for the target side.
					for (ClassEdge classRelation : relationVSClassRelations.get(relation)) {
						updatePartners(sourcePartnerMap.get(classRelation), target, source, starting);
						updatePartners(targetPartnerMap.get(classRelation), source, target, starting);
					}
					if (deviatingObjectRelationVSContentListMap.containsKey(relation)) {
						if (!deviatingRelationsChanged) {
							// events before share the old list, so it is copied before a change
							aliveDeviatingRelations = new ArrayList<XOCORelation>(aliveDeviatingRelations);
							deviatingRelationsChanged = true;
						}
						if (starting) {
							aliveDeviatingRelations.add(relation);
						} else {
							aliveDeviatingRelations.remove(relation);
						}
					}
				}
			}

			Set<ClassEdge> touchedClassRelations = new LinkedHashSet<ClassEdge>();
			for (XOCObject object : touchedObjects) {
				// A dead object is never violating, so its death clears it from the violator sets
				// and closes its intervals.
				boolean alive = timeline.exists(object, orderNum);
				String className = ObjectModelTimeline.attribute(object, "class");
				// As a T object it is tested against the source always cardinality with its number
				// of distinct S partners; e.g. two relation instances to the same S object count
				// as one partner, while links to two S objects count as two.
				for (ClassEdge classRelation : get(targetClassVSClassRelations, className)) {
					int number = count(sourcePartnerMap.get(classRelation), object);
					boolean violating = alive && !ObjectModelTimeline.allows(classRelation.getSourceAlwaysCardinality(), number);
					updateViolator(sourceViolatorMap.get(classRelation), violatedSourceClassRelationVSObjectListMap, classRelation, object, violating);
					touchedClassRelations.add(classRelation);
				}
				// As an S object it is tested the same way against the target always cardinality.
				for (ClassEdge classRelation : get(sourceClassVSClassRelations, className)) {
					int number = count(targetPartnerMap.get(classRelation), object);
					boolean violating = alive && !ObjectModelTimeline.allows(classRelation.getTargetAlwaysCardinality(), number);
					updateViolator(targetViolatorMap.get(classRelation), violatedTargetClassRelationVSObjectListMap, classRelation, object, violating);
					touchedClassRelations.add(classRelation);
				}
			}
			// 3. open or close the intervals of the touched objects and class relations
			for (XOCObject object : touchedObjects) {
				// An object deviates while it is in any violator set of any class relation, not
				// only of those touched now.
				boolean violating = false;
				for (ClassEdge classRelation : classRelations) {
					violating = violating || sourceViolatorMap.get(classRelation).contains(object)
							|| targetViolatorMap.get(classRelation).contains(object);
				}
				updateInterval(deviatingObjectVSStartAndEndPairListMap, object, violating, orderNum);
			}
			// Only touched class relations can change state; the others keep their intervals as
			// they are.
			for (ClassEdge classRelation : touchedClassRelations) {
				boolean violated = !sourceViolatorMap.get(classRelation).isEmpty() || !targetViolatorMap.get(classRelation).isEmpty();
				updateInterval(violatedClassRelationVSStartAndEndPairListMap, classRelation, violated, orderNum);
			}

			// Open intervals of all class relations count, so an event inside a long violation is
			// flagged even if nothing changed at it.
			boolean classRelationViolated = false;
			for (List<Pair<Integer, Integer>> intervals : violatedClassRelationVSStartAndEndPairListMap.values()) {
				classRelationViolated = classRelationViolated || isOpen(intervals);
			}
			// The shared list is stored, not copied; the copy made at the first change of a later
			// event keeps this entry intact.
			if (!aliveDeviatingRelations.isEmpty()) {
				eventVSDeviatingObjectRelationListMap.put(event, aliveDeviatingRelations);
			}
			if (!aliveDeviatingRelations.isEmpty() || classRelationViolated) {
				deviatingEventList.add(event);
			}
		}
	}

	/**
	 * the reasons why a relation instantiates no class relation
	 */
	private static List<String> explainDeviation(ObjectModelTimeline timeline, XOCORelation relation, List<ClassEdge> classRelations) {
		List<String> contentList = new ArrayList<String>();
		String relationType = ObjectModelTimeline.attribute(relation, "relation");
		XOCObject source = timeline.getSourceObject(relation);
		XOCObject target = timeline.getTargetObject(relation);
		String sourceClass = ObjectModelTimeline.attribute(source, "class");
		String targetClass = ObjectModelTimeline.attribute(target, "class");
		// Each class relation with the same name adds a line for each mismatching end,
		// deduplicated across class relations; e.g. two same-named class relations both expecting
		// class X for the source yield one source line.
		for (ClassEdge classRelation : classRelations) {
			if (classRelation.getEdgeName() == null || !classRelation.getEdgeName().equals(relationType)) {
				continue;
			}
			String expectedSourceClass = classRelation.getSourceNode().getNodeName();
			String expectedTargetClass = classRelation.getTargetNode().getNodeName();
			String line = "source object " + ObjectModelTimeline.id(source) + " has class " + sourceClass + ", expected " + expectedSourceClass;
			if (!expectedSourceClass.equals(sourceClass) && !contentList.contains(line)) {
				contentList.add(line);
			}
			line = "target object " + ObjectModelTimeline.id(target) + " has class " + targetClass + ", expected " + expectedTargetClass;
			if (!expectedTargetClass.equals(targetClass) && !contentList.contains(line)) {
				contentList.add(line);
			}
		}
		// The list stays empty only when no class relation carries the relation's name, which gets
		// this line instead.
		if (contentList.isEmpty()) {
			contentList.add("relation type " + relationType + " is not in the class model");
		}
		return contentList;
	}

	private static List<ClassEdge> get(Map<String, List<ClassEdge>> classVSClassRelations, String className) {
		List<ClassEdge> classRelations = classVSClassRelations.get(className);
		// A class that is the source or target of no class relation gets an empty list, so the
		// loops over it do nothing.
		return classRelations == null ? new ArrayList<ClassEdge>() : classRelations;
	}

	/**
	 * Counts relation instances per partner so parallel instances keep the partner until the last
	 * one dies: e.g. two instances between s and t give {s: 2}; one death gives {s: 1}, the second
	 * removes s.
	 */
	private static void updatePartners(Map<XOCObject, Map<XOCObject, Integer>> partnerMap, XOCObject object, XOCObject partner, boolean add) {
		Map<XOCObject, Integer> partners = partnerMap.computeIfAbsent(object, key -> new HashMap<XOCObject, Integer>());
		int number = (partners.containsKey(partner) ? partners.get(partner) : 0) + (add ? 1 : -1);
		if (number > 0) {
			partners.put(partner, number);
		} else {
			partners.remove(partner);
		}
	}

	/**
	 * the number of distinct partners of the object
	 */
	private static int count(Map<XOCObject, Map<XOCObject, Integer>> partnerMap, XOCObject object) {
		// The map's size is the number of distinct partners, however many instances join them; an
		// object never seen has 0.
		Map<XOCObject, Integer> partners = partnerMap.get(object);
		return partners == null ? 0 : partners.size();
	}

	private static void updateViolator(Set<XOCObject> violators, Map<ClassEdge, List<XOCObject>> classRelationVSObjectListMap,
			ClassEdge classRelation, XOCObject object, boolean violating) {
		// The violator set follows the latest test, while the result list only grows, recording
		// each object that ever violated once.
		if (!violating) {
			violators.remove(object);
			return;
		}
		violators.add(object);
		List<XOCObject> objectList = classRelationVSObjectListMap.computeIfAbsent(classRelation, key -> new ArrayList<XOCObject>());
		if (!objectList.contains(object)) {
			objectList.add(object);
		}
	}

	private static boolean isOpen(List<Pair<Integer, Integer>> intervals) {
		// An interval is open when its end is still null; a key without intervals is not open.
		return intervals != null && !intervals.isEmpty() && intervals.get(intervals.size() - 1).getSecond() == null;
	}

	/**
	 * opens an interval at the order number when the deviation starts, closes the open one when it
	 * stops
	 */
	private static <K> void updateInterval(Map<K, List<Pair<Integer, Integer>>> intervalMap, K key, boolean deviating, int orderNum) {
		// Example: deviating at 3, fine again at 5, deviating at 7 gives (3, 5), (7, null); a
		// deviating call while already open changes nothing.
		List<Pair<Integer, Integer>> intervals = intervalMap.get(key);
		if (deviating && !isOpen(intervals)) {
			intervalMap.computeIfAbsent(key, element -> new ArrayList<Pair<Integer, Integer>>()).add(new Pair<Integer, Integer>(orderNum, null));
		} else if (!deviating && isOpen(intervals)) {
			Pair<Integer, Integer> last = intervals.get(intervals.size() - 1);
			intervals.set(intervals.size() - 1, new Pair<Integer, Integer>(last.getFirst(), orderNum));
		}
	}

	/**
	 * Returned collections are the fields themselves, so a later checking call clears them.
	 */
	public List<XOCEvent> getDeviatingEventList() {
		return deviatingEventList;
	}

	public Map<XOCEvent, List<XOCORelation>> getEventVSDeviatingObjectRelationListMap() {
		return eventVSDeviatingObjectRelationListMap;
	}

	public Map<XOCORelation, List<String>> getDeviatingObjectRelationVSContentListMap() {
		return deviatingObjectRelationVSContentListMap;
	}

	public Map<ClassEdge, List<XOCObject>> getViolatedSourceClassRelationVSObjectListMap() {
		return violatedSourceClassRelationVSObjectListMap;
	}

	public Map<ClassEdge, List<XOCObject>> getViolatedTargetClassRelationVSObjectListMap() {
		return violatedTargetClassRelationVSObjectListMap;
	}

	public Map<ClassEdge, List<Pair<Integer, Integer>>> getViolatedClassRelationVSStartAndEndPairListMap() {
		return violatedClassRelationVSStartAndEndPairListMap;
	}

	public Map<XOCObject, List<Pair<Integer, Integer>>> getDeviatingObjectVSStartAndEndPairListMap() {
		return deviatingObjectVSStartAndEndPairListMap;
	}
}
