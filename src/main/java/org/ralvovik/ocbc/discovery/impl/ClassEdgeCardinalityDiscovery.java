/*
 * Derives cardinality labels such as "1", "0..1", "0..*" and "1..*" for the link between a source
 * object class and a target object class in an event log whose events each carry an object model.
 * discoverClassEdgeCardinality first runs the eventually pass, which counts each object's related
 * objects of the other class in the last event. It then runs the interval pass, which recounts
 * only related objects born no later than the object and merges in those eventual counts, so it
 * depends on the maps the first pass fills. The per-object results live in four maps: the "Source"
 * maps are keyed by target-class object ids and the "Target" maps by source-class ids. The
 * resulting labels are read back through the Output methods, and discoverAlwaysCardinality is a
 * separate per-event variant driven by named object relations.
 */
package org.ralvovik.ocbc.discovery.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ralvovik.common.runningtime.RunningTime;
import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.Cardinality;

public class ClassEdgeCardinalityDiscovery {

	/**
	 * Keyed by target-class object id; each list holds the distinct counts of related source-class
	 * objects seen for that object, without repeats and in first-seen order.
	 */
	private Map<String, List<Integer>> objectVSSourceAlwaysCardinalityList = new HashMap<String, List<Integer>>();
	/**
	 * Mirror of the map above: keyed by source-class object id, each list holds the distinct
	 * counts of related target-class objects.
	 */
	private Map<String, List<Integer>> objectVSTargeteAlwaysCardinalityList = new HashMap<String, List<Integer>>();
	/**
	 * Keyed by target-class object id, this holds the number of related source-class objects in
	 * the last event; once an id has a count, later counts for it are ignored.
	 */
	private Map<String, Integer> objectVSSourceEventuallyCardinality = new HashMap<String, Integer>();
	/**
	 * Keyed by source-class object id, this holds the number of related target-class objects in
	 * the last event, with the same first-count-wins rule.
	 */
	private Map<String, Integer> objectVSTargetEventuallyCardinality = new HashMap<String, Integer>();
	/**
	 * Maps an event id to an object id to the ids of its related objects, as collected by the
	 * eventually pass. discoverClassEdgeCardinality does not replace this map, so entries outlive
	 * a run and a later run on the same last event appends to the existing lists.
	 */
	private Map<String, Map<String, List<String>>> eventIdVSObjectIdVSRelatedObjectIdList = new HashMap<String, Map<String, List<String>>>();
	/**
	 * Picks the objects of one class out of an object set; the selection rule is the one
	 * FilterFunction applies.
	 */
	private FilterFunction filter = new FilterFunction();
	/**
	 * The four label strings stay null until the pass that sets them has run.
	 */
	private String standardizedSourceAlwaysCardinality;
	private String standardizedTargetAlwaysCardinality;
	private String standardizedSourceEventuallyCardinality;
	private String standardizedTargetEventuallyCardinality;

	public ClassEdgeCardinalityDiscovery() {
	}

	/**
	 * The getters return the fields themselves, not copies. Because each
	 * discoverClassEdgeCardinality run installs new maps, a map obtained before a run does not
	 * show that run's results.
	 */
	public Map<String, List<Integer>> getObjectVSSourceAlwaysCardinalityList() {
		return this.objectVSSourceAlwaysCardinalityList;
	}

	public Map<String, List<Integer>> getObjectVSTargeteAlwaysCardinalityList() {
		return this.objectVSTargeteAlwaysCardinalityList;
	}

	public Map<String, Integer> getObjectVSSourceEventuallyCardinality() {
		return this.objectVSSourceEventuallyCardinality;
	}

	public Map<String, Integer> getObjectVSTargetEventuallyCardinality() {
		return this.objectVSTargetEventuallyCardinality;
	}

	/**
	 * Returns the label last computed by a pass, or null if none has been set.
	 */
	public String OutputSourceAlwaysCardinality() {
		return this.standardizedSourceAlwaysCardinality;
	}

	public String OutputTargeteAlwaysCardinality() {
		return this.standardizedTargetAlwaysCardinality;
	}

	public String OutputSourceEventuallyCardinality() {
		return this.standardizedSourceEventuallyCardinality;
	}

	public String OutputTargetEventuallyCardinality() {
		return this.standardizedTargetEventuallyCardinality;
	}

	public void discoverClassEdgeCardinality(XOCLog log, String classRelationName, String sourceClassName, String targetClassName)
	{
		// Fresh maps keep counts from an earlier run out of this one; otherwise the containsKey
		// guard in the eventually pass would keep the stale counts.
		objectVSSourceAlwaysCardinalityList = new HashMap<String, List<Integer>>();
		objectVSTargeteAlwaysCardinalityList = new HashMap<String, List<Integer>>();
		objectVSSourceEventuallyCardinality = new HashMap<String, Integer>();
		objectVSTargetEventuallyCardinality = new HashMap<String, Integer>();

		// uint is 1, so the divisions below leave times in milliseconds. ms marks the start of a
		// timed section and mdns holds its duration.
		long uint = 1;
		long ms = System.currentTimeMillis();
		long mdns = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("discoverEventuallyCardinality start time: " + ms / uint, true,
				"D:\\timeDiscovery.txt");
		// The eventually pass must come first, because the interval pass unboxes each object's
		// eventual count from the maps filled here; a missing entry would throw
		// NullPointerException.
		this.discoverEventuallyCardinality(log, classRelationName, sourceClassName, targetClassName);
		mdns = System.currentTimeMillis() - ms;
		mdns = mdns / uint;
		// Because ms is reset here, before the log writes, the next duration covers those writes
		// as well as the always pass.
		ms = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile(
				"discoverEventuallyCardinality  end time: " + System.currentTimeMillis() / uint, false,
				"D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~discoverEventuallyCardinality duration time: " + mdns, false,
				"D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"discoverAlwaysCardinality start time: " + System.currentTimeMillis() / uint, false,
				"D:\\timeDiscovery.txt");
		this.discoverAlwaysCardinalityInterval(log, classRelationName, sourceClassName, targetClassName);
		mdns = System.currentTimeMillis() - ms;
		mdns = mdns / uint;
		ms = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile(
				"discoverAlwaysCardinality  end time: " + System.currentTimeMillis() / uint, false,
				"D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~discoverAlwaysCardinality duration time: " + mdns, false,
				"D:\\timeDiscovery.txt");
	}

	/**
	 * Walks the last event's objects in both directions. Each object's count of related objects of
	 * the other class born no later than itself is merged with its eventual count, both into that
	 * object's list and into one distinct-value list per direction.
	 * standardizeAlwaysCardinalityInfinit turns each direction's list into a label.
	 */
	public void discoverAlwaysCardinalityInterval(XOCLog log, String classRelationName, String sourceClassName,
			String targetClassName)
	{
		// These collect distinct values across all objects, whichever object produced them, and
		// they alone decide the labels.
		List<Integer> sourceAlwaysCardinalityList = new ArrayList<Integer>();
		List<Integer> targetAlwaysCardinalityList = new ArrayList<Integer>();
		long uint = 1;
		long ms = System.currentTimeMillis();
		long mdns = System.currentTimeMillis();
		// Used to resolve birth event ids to events so that their order numbers can be compared.
		Map<String, XOCEvent> idVSEventMap = log.getIdVSEventMap();
		XOCEvent event = log.getLastEvent();

		// Related ids are resolved against the last event's objects only, so every related id must
		// be present there or reading its class throws.
		Map<String, XOCObject> idVSObjectMapLast = event.getObjectModel().getIdVSObjectMap();
		List<XOCObject> sourceObjects = this.filter.filterObjects(event.getObjectModel().getObjectSet(), sourceClassName);
		List<XOCObject> targetObjects = this.filter.filterObjects(event.getObjectModel().getObjectSet(), targetClassName);

		// The eventually pass keys its map by this same last-event id and records every related id
		// there, so this pass records none, which would show an id twice for one object.
		String eventId = event.getAttributes().get("id").toString();
		if (!eventIdVSObjectIdVSRelatedObjectIdList.containsKey(eventId)) {
			eventIdVSObjectIdVSRelatedObjectIdList.put(eventId, new HashMap<String, List<String>>());
		}
		mdns = System.currentTimeMillis() - ms;
		mdns = mdns / uint;
		ms = System.currentTimeMillis();
		for (XOCObject targetObject : targetObjects) {

			String targetObjectId = targetObject.getAttributes().get("id").toString();

			int cardinality = 0;
			if (!eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).containsKey(targetObjectId)) {
				eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(targetObjectId,
						new ArrayList<String>());
			}
			for (String relatedObjectId : targetObject.getRelatedObjectIdList())// get all related objects
			{
				XOCObject relatedObject = idVSObjectMapLast.get(relatedObjectId);
				String objectClass = relatedObject.getAttributes().get("class").toString();

				if (objectClass.equals(sourceClassName)) // Is the object of sourceClassName type?
				{
					// Both birth event ids must be keys of the log-wide event map, or getOrderNum
					// is called on null.
					XOCEvent birthEventOfTargetObject = idVSEventMap.get(targetObject.getBirthEventId());
					XOCEvent birthEventOfRelatedObject = idVSEventMap.get(relatedObject.getBirthEventId());

					// Example: a target born at order 5 with related sources born at orders 3 and
					// 7 counts only the first, giving 1. Equal orders, meaning the objects were
					// born in the same event, also count.
					int indexEventTarget = birthEventOfTargetObject.getOrderNum();
					int indexEventRelated = birthEventOfRelatedObject.getOrderNum();

					// count only related objects born no later than this object
					if (indexEventTarget >= indexEventRelated) {
						cardinality++;
					}
				}
			}
			if (!objectVSSourceAlwaysCardinalityList.containsKey(targetObjectId)) {
				objectVSSourceAlwaysCardinalityList.put(targetObjectId, new ArrayList<Integer>());
			}
			if (!objectVSSourceAlwaysCardinalityList.get(targetObjectId).contains(cardinality)) {
				objectVSSourceAlwaysCardinalityList.get(targetObjectId).add(cardinality);
			}
			// If discoverEventuallyCardinality has not filled this id, get returns null and the
			// unboxing throws. Adding the eventual count makes each list hold both the count at
			// birth and the count at the end, for example [1, 2].
			int eventuallyCardinality = objectVSSourceEventuallyCardinality.get(targetObjectId);
			if (!objectVSSourceAlwaysCardinalityList.get(targetObjectId).contains(eventuallyCardinality)) {
				objectVSSourceAlwaysCardinalityList.get(targetObjectId).add(eventuallyCardinality);
			}

			if (!sourceAlwaysCardinalityList.contains(cardinality)) {
				sourceAlwaysCardinalityList.add(cardinality);
			}

			if (!sourceAlwaysCardinalityList.contains(eventuallyCardinality)) {
				sourceAlwaysCardinalityList.add(eventuallyCardinality);
			}

		}
		mdns = System.currentTimeMillis() - ms;
		mdns = mdns / uint;
		ms = System.currentTimeMillis();

		// The mirror loop: it counts related target-class objects for each source object and fills
		// the Target maps and targetAlwaysCardinalityList.
		for (XOCObject sourceObject : sourceObjects) {
			String sourceObjectId = sourceObject.getAttributes().get("id").toString();
			int cardinality = 0;
			if (!eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).containsKey(sourceObjectId)) {
				eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(sourceObjectId,
						new ArrayList<String>());
			}

			for (String relatedObjectId : sourceObject.getRelatedObjectIdList())// get all related objects
			{

				XOCObject relatedObject = idVSObjectMapLast.get(relatedObjectId);
				String objectClass = relatedObject.getAttributes().get("class").toString();

				if (objectClass.equals(targetClassName)) // Is the object of targetClassName type?
				{

					XOCEvent birthEventOfSourceObject = idVSEventMap.get(sourceObject.getBirthEventId());
					XOCEvent birthEventOfRelatedObject = idVSEventMap.get(relatedObject.getBirthEventId());

					int indexEventSource = birthEventOfSourceObject.getOrderNum();
					int indexEventRelated = birthEventOfRelatedObject.getOrderNum();

					if (indexEventSource >= indexEventRelated) {
						cardinality++;
					}
				}
			}
			if (!objectVSTargeteAlwaysCardinalityList.containsKey(sourceObjectId)) {
				objectVSTargeteAlwaysCardinalityList.put(sourceObjectId, new ArrayList<Integer>());
			}
			if (!objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).contains(cardinality)) {
				objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).add(cardinality);
			}

			int eventuallyCardinality = objectVSTargetEventuallyCardinality.get(sourceObjectId);
			if (!objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).contains(eventuallyCardinality)) {
				objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).add(eventuallyCardinality);
			}

			if (!targetAlwaysCardinalityList.contains(cardinality)) {
				targetAlwaysCardinalityList.add(cardinality);
			}

			if (!targetAlwaysCardinalityList.contains(eventuallyCardinality)) {
				targetAlwaysCardinalityList.add(eventuallyCardinality);
			}

		}
		mdns = System.currentTimeMillis() - ms;
		mdns = mdns / uint;
		ms = System.currentTimeMillis();
		// Examples: distinct values [1] give "1", [0, 1] give "0..1" and [1, 3] give "1..*". If no
		// object of a class exists, its list is empty and its label becomes null.
		this.standardizedSourceAlwaysCardinality = standardizeAlwaysCardinalityInfinit(sourceAlwaysCardinalityList);
		this.standardizedTargetAlwaysCardinality = standardizeAlwaysCardinalityInfinit(targetAlwaysCardinalityList);

		mdns = System.currentTimeMillis() - ms;
		mdns = mdns / uint;

		ms = System.currentTimeMillis();
	}

	/**
	 * Per-event variant that discoverClassEdgeCardinality does not call. For every event, it
	 * counts how many relations named classRelationName link each source-class object to
	 * target-class objects in that event, and the reverse. Each count is added without repeats to
	 * the per-object lists, and the maps are not reset first, so results add onto whatever they
	 * already hold.
	 */
	public void discoverAlwaysCardinality(XOCLog log, String classRelationName, String sourceClassName,
			String targetClassName)
	{
		// Both maps are keyed by event id, so each event's counts start from empty lists and are
		// not carried over from earlier events.
		Map<String, Map<String, List<String>>> eventIdVSSourceObjectIdVSRelatedObjectIdList = new HashMap<String, Map<String, List<String>>>();
		Map<String, Map<String, List<String>>> eventIdVSTargetObjectIdVSRelatedObjectIdList = new HashMap<String, Map<String, List<String>>>();

		for (XOCEvent event : log.getAllEvents()) {
			String eventId = event.getAttributes().get("id").toString();
			if (!eventIdVSSourceObjectIdVSRelatedObjectIdList.containsKey(eventId)) {
				eventIdVSSourceObjectIdVSRelatedObjectIdList.put(eventId,
						new HashMap<String, List<String>>());
			}

			if (!eventIdVSTargetObjectIdVSRelatedObjectIdList.containsKey(eventId)) {
				eventIdVSTargetObjectIdVSRelatedObjectIdList.put(eventId,
						new HashMap<String, List<String>>());
			}
			int cardinality = 0;
			for (XOCObject object : event.getObjectModel().getObjectSet()) {

				String objectId = object.getAttributes().get("id").toString();
				String objectClass = object.getAttributes().get("class").toString();
				// An object whose class equals both names is registered as both a source and a target.
				if (objectClass.equals(sourceClassName)) {

					if (!eventIdVSSourceObjectIdVSRelatedObjectIdList.get(eventId).containsKey(objectId)) {
						eventIdVSSourceObjectIdVSRelatedObjectIdList.get(eventId).put(objectId,
								new ArrayList<String>());
					}
				}
				if (objectClass.equals(targetClassName)) {
					if (!eventIdVSTargetObjectIdVSRelatedObjectIdList.get(eventId).containsKey(objectId)) {
						eventIdVSTargetObjectIdVSRelatedObjectIdList.get(eventId).put(objectId,
								new ArrayList<String>());
					}
				}
			}

			// The source id of each relation with a matching name must be registered as a
			// source-class object in this event, and its target id as a target-class object;
			// otherwise get returns null and add throws.
			for (XOCORelation objectRelation : event.getObjectModel().getObjectRelationSet()) {
				String objectRelationType = objectRelation.getAttributes().get("relation").toString();
				String sourceObjectId = objectRelation.getAttributes().get("sourceobjectid").toString();
				String targetObjectId = objectRelation.getAttributes().get("targetobjectid").toString();
				if (classRelationName.equals(objectRelationType)) {
					eventIdVSSourceObjectIdVSRelatedObjectIdList.get(eventId).get(sourceObjectId)
							.add(targetObjectId);
					eventIdVSTargetObjectIdVSRelatedObjectIdList.get(eventId).get(targetObjectId)
							.add(sourceObjectId);

				}
			}

			for (String sourceObjectId : eventIdVSSourceObjectIdVSRelatedObjectIdList.get(eventId).keySet()) {
				// The size counts every matching relation, so a relation listed twice counts
				// twice. An object with no matching relation contributes 0.
				cardinality = eventIdVSSourceObjectIdVSRelatedObjectIdList.get(eventId).get(sourceObjectId).size();
				if (!objectVSTargeteAlwaysCardinalityList.containsKey(sourceObjectId)) {
					objectVSTargeteAlwaysCardinalityList.put(sourceObjectId, new ArrayList<Integer>());
				}
				if (!objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).contains(cardinality)) {
					objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).add(cardinality);
				}
			}

			for (String targetObjectId : eventIdVSTargetObjectIdVSRelatedObjectIdList.get(eventId).keySet()) {

				cardinality = eventIdVSTargetObjectIdVSRelatedObjectIdList.get(eventId).get(targetObjectId).size();
				if (!objectVSSourceAlwaysCardinalityList.containsKey(targetObjectId)) {
					objectVSSourceAlwaysCardinalityList.put(targetObjectId, new ArrayList<Integer>());
				}
				if (!objectVSSourceAlwaysCardinalityList.get(targetObjectId).contains(cardinality)) {
					objectVSSourceAlwaysCardinalityList.get(targetObjectId).add(cardinality);
				}
			}
		}

		// These calls read the eventual labels, so discoverEventuallyCardinality must have run.
		// When the per-object lists differ, a null label fails on length().
		this.standardizedSourceAlwaysCardinality = standardizeAlwaysCardinality(objectVSSourceAlwaysCardinalityList,
				standardizedSourceEventuallyCardinality);
		this.standardizedTargetAlwaysCardinality = standardizeAlwaysCardinality(objectVSTargeteAlwaysCardinalityList,
				standardizedTargetEventuallyCardinality);
	}

	/**
	 * Uses only the last event. It counts, for each target-class object, its related source-class
	 * objects and, for each source-class object, its related target-class objects. It records the
	 * related ids under the event id and turns each direction's counts into a label.
	 */
	public void discoverEventuallyCardinality(XOCLog log, String classRelationName, String sourceClassName,
			String targetClassName)
	{

		XOCEvent event = log.getLastEvent();
		// Related ids are looked up in this map built from the last event, so each related id must
		// belong to an object of that event.
		Map<String, XOCObject> idVSObjectMapLast = event.getObjectModel().generateIdVSObjectMap();
		List<XOCObject> sourceObjects = this.filter.filterObjects(event.getObjectModel().getObjectSet(), sourceClassName);

		List<XOCObject> targetObjects = this.filter.filterObjects(event.getObjectModel().getObjectSet(), targetClassName);

		String eventId = event.getAttributes().get("id").toString();
		System.out.println("eventId in discoverAlwaysCardinality: " + eventId);
		if (!eventIdVSObjectIdVSRelatedObjectIdList.containsKey(eventId)) {
			eventIdVSObjectIdVSRelatedObjectIdList.put(eventId, new HashMap<String, List<String>>());
		}
		for (XOCObject targetObject : targetObjects) {
			String targetObjectClass = targetObject.getAttributes().get("class").toString();
			String targetObjectId = targetObject.getAttributes().get("id").toString();

			int cardinality = 0;
			if (!eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).containsKey(targetObjectId)) {
				eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(targetObjectId,
						new ArrayList<String>());
			}
			for (String relatedObjectId : targetObject.getRelatedObjectIdList())// get all related objects
			{
				XOCObject relatedObject = idVSObjectMapLast.get(relatedObjectId);
				String objectClass = relatedObject.getAttributes().get("class").toString();

				if (objectClass.equals(sourceClassName)) // Is the object of sourceClassName type?
				{
					cardinality++;

					// Only ids of the matching class are kept, so the stored list's size equals
					// the count.
					eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(targetObjectId)
							.add(relatedObjectId);
				}
			}

			// The first count stored for an id wins, which matters if the same id appears twice in
			// the filtered list.
			if (!objectVSSourceEventuallyCardinality.containsKey(targetObjectId)) {
				objectVSSourceEventuallyCardinality.put(targetObjectId, cardinality);
			}
		}

		for (XOCObject sourceObject : sourceObjects) {
			String sourceObjectId = sourceObject.getAttributes().get("id").toString();
			int cardinality = 0;
			if (!eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).containsKey(sourceObjectId)) {
				eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(sourceObjectId,
						new ArrayList<String>());
			}

			for (String relatedObjectId : sourceObject.getRelatedObjectIdList())// get all related objects
			{
				XOCObject relatedObject = idVSObjectMapLast.get(relatedObjectId);
				String objectClass = relatedObject.getAttributes().get("class").toString();

				if (objectClass.equals(targetClassName)) // Is the object of targetClassName type?
				{
					cardinality++;
					eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(sourceObjectId)
							.add(relatedObjectId);
				}
			}

			if (!objectVSTargetEventuallyCardinality.containsKey(sourceObjectId)) {
				objectVSTargetEventuallyCardinality.put(sourceObjectId, cardinality);
			}
		}

		this.standardizedSourceEventuallyCardinality = standardizeEventuallyCardinality(
				objectVSSourceEventuallyCardinality);
		this.standardizedTargetEventuallyCardinality = standardizeEventuallyCardinality(
				objectVSTargetEventuallyCardinality);

	}

	/**
	 * Chooses a label from which distinct values occur, not from how often each occurs. One value
	 * gives 0 → "0", 1 → "1" and above 1 → "1..*". With two distinct non-negative values, a sum of
	 * 1 can only mean {0, 1}, giving "0..1"; {0, 4} gives "0..*" and {2, 5} gives "1..*". Three or
	 * more values give "0..*" if 0 occurs and "1..*" otherwise. An empty list, or a single
	 * negative value, returns null.
	 */
	public String standardizeAlwaysCardinalityInfinit(List<Integer> cardinalityList)
	{
		String standardizeCardinality = null;
		int size = cardinalityList.size();
		if (size == 1) {
			int singleValue = cardinalityList.get(0);
			if (singleValue == 1) {
				standardizeCardinality = "1";
			}
			else if (singleValue == 0) {
				standardizeCardinality = "0";
			}
			else if (singleValue > 1) {
				standardizeCardinality = "1..*";
			}
		} else if (size == 2) {
			int firstValue = cardinalityList.get(0);
			int secondValue = cardinalityList.get(1);
			int sum = firstValue + secondValue;
			if (sum == 1) {
				standardizeCardinality = "0..1";
			}
			else if (firstValue == 0 || secondValue == 0) {
				standardizeCardinality = "0..*";
			}

			else {
				standardizeCardinality = "1..*";
			}
		} else if (size > 2) {
			if (cardinalityList.contains(0)) {
				standardizeCardinality = "0..*";
			}
			else {
				standardizeCardinality = "1..*";
			}
		}
		return standardizeCardinality;

	}

	/**
	 * If every object has the same set of distinct counts, Cardinality builds the label from the
	 * first object's list. Otherwise the label is a range whose lower end is 0 or 1 and whose
	 * upper end comes from basedEventuallyCardinality. The "first" object is whichever key the
	 * HashMap yields first.
	 */
	public String standardizeAlwaysCardinality(Map<String, List<Integer>> objectVSCardinalityList,
			String basedEventuallyCardinality)
	{
		String standardizeCardinality = null;
		int objectIndex = 1;
		boolean differentFlag = false;

		List<Integer> firstCardinalityList = null;
		System.out.println("basedEventuallyCardinality: " + basedEventuallyCardinality);
		for (String objectId : objectVSCardinalityList.keySet()) {
			System.out.println("objectId in standardizeAlwaysCardinality: " + objectId);
			for (int card : objectVSCardinalityList.get(objectId)) {
				System.out.println("card: " + card);
			}
			if (objectIndex == 1) {
				firstCardinalityList = objectVSCardinalityList.get(objectId);
			} else {
				// The lists hold no repeats, so equal size plus containment of every value means
				// the sets are equal: [1, 2] matches [2, 1], but [1, 2] does not match [1, 3].
				if (objectVSCardinalityList.get(objectId).size() == firstCardinalityList.size()) {
					for (int cardinality : objectVSCardinalityList.get(objectId)) {
						if (!firstCardinalityList.contains(cardinality)) {
							differentFlag = true;
							// This break leaves only the inner loop; the flag check after
							// objectIndex++ then ends the outer one.
							break;
						}
					}
				} else {
					differentFlag = true;
				}
			}

			objectIndex++;
			if (differentFlag) {
				break;
			}
		}

		if (differentFlag) {
			// Range labels such as "0..*" have four characters, while a single count such as "3"
			// has one. A count of 100 or more also has more than two characters, so it takes this
			// branch too.
			if (basedEventuallyCardinality.length() > 2) // It is asterisk.
			{
				standardizeCardinality = "1..*";

				for (String objectId : objectVSCardinalityList.keySet()) {
					if (objectVSCardinalityList.get(objectId).contains(0)) {
						standardizeCardinality = "0..*";
						break;
					}
				}

			} // the cardinality could be a number
			else {
				// Example: an eventual label of "3" gives "1..3", or "0..3" if any object's list
				// contains 0.
				standardizeCardinality = "1.." + basedEventuallyCardinality;
				for (String objectId : objectVSCardinalityList.keySet()) {
					if (objectVSCardinalityList.get(objectId).contains(0)) {
						standardizeCardinality = "0.." + basedEventuallyCardinality;
						break;
					}
				}

			}
		} else {
			standardizeCardinality = new Cardinality(firstCardinalityList).toString();
		}
		System.out.println("standardizeCardinality: " + standardizeCardinality);
		return standardizeCardinality;
	}

	/**
	 * Gathers the distinct eventual counts across objects. If every object shares one count, the
	 * label is that number; for example, all 2 gives "2". Mixed counts give "0..*" if any count is
	 * 0 and "1..*" otherwise. An empty map yields no values, neither check matches, and the result
	 * is "1..*".
	 */
	public String standardizeEventuallyCardinality(Map<String, Integer> objectVSEventuallyCardinality) {
		String eventuallyCardinalityString = null;
		List<Integer> cardinalityList = new ArrayList<Integer>();
		for (String objectId : objectVSEventuallyCardinality.keySet()) {
			int cardinalityValue = objectVSEventuallyCardinality.get(objectId);
			if (!cardinalityList.contains(cardinalityValue)) {
				cardinalityList.add(cardinalityValue);
			}
		}

		if (cardinalityList.size() == 1) {
			eventuallyCardinalityString = cardinalityList.get(0).toString();
		} else if (cardinalityList.contains(0)) {
			eventuallyCardinalityString = "0..*";
		} else {
			eventuallyCardinalityString = "1..*";
		}
		return eventuallyCardinalityString;
	}

	/**
	 * Returns the live map, which the eventually pass fills under the last event's id.
	 */
	public Map<String, Map<String, List<String>>> getEventIdVSObjectIdVSRelatedObjectIdListMap() {

		return eventIdVSObjectIdVSRelatedObjectIdList;

	}

	public static void main(final String[] args) throws Exception {
	}
}
