/*
 * Discovers edges between activity nodes and object-class nodes from an object-centric event log
 * and passes each edge, with three cardinality labels, to a ModelLayoutBuilder. discoverAOCEdges
 * walks every event's related objects and, for each new activity–class pair, calls
 * discoverAOCCardinality. That method runs the target, eventually and always steps in that order,
 * because the always step reads the object-to-event map that the eventually step fills. The two
 * standardize methods then turn the raw count lists into label strings. Two maps keep per-edge
 * event and object links and are returned by getters.
 */
package org.ralvovik.ocbc.discovery.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.common.runningtime.RunningTime;
import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

public class AOCEdgeDiscovery {
	private XOCLog log;
	private ModelLayoutBuilder builder;
	/**
	 * Maps activity names and class names to the node ids that become the edge endpoints; a name
	 * missing here yields a null endpoint id.
	 */
	private Map<String, String> nodeNameVSNodeId;
	private FilterFunction filter;
	
	/**
	 * Forward view: edge id, then event id, then ids of the class's objects that event refers to.
	 * It is filled by discoverTargetCardinality and keeps growing across edges.
	 */
	private Map<String, Map<String, List<String>>> relationIdVSEventVSObjectList = new HashMap<String, Map<String, List<String>>>();
	/**
	 * Backward view: last event id, then edge id, then object id, then ids of the activity's
	 * events referring to that object. It holds one snapshot per edge, taken in
	 * discoverAOCCardinality.
	 */
	private Map<String, Map<String, Map<String, List<String>>>> eventIdVSRelationIdVSObjectVSEventList
											= new HashMap<String, Map<String, Map<String, List<String>>>>();
	/**
	 * Scratch map for the edge currently being processed. It is cleared at the start of
	 * discoverAOCCardinality, filled by the eventually step and read by the always step.
	 */
	private Map<String, List<String>> objectIdVSEventuallyReferredEventIdList
											= new HashMap<String, List<String>>();
	
	/**
	 * Must be set before discoverAOCEdges runs, because the post-increment unboxes it and a null
	 * counter throws.
	 */
	private Integer idCounter;
	
	public AOCEdgeDiscovery(XOCLog log, ModelLayoutBuilder builder, Map<String, String> nodeNameVSNodeId) {
		this.log = log;
		this.builder = builder;
		this.nodeNameVSNodeId = nodeNameVSNodeId;
		filter = new FilterFunction();
	}
	
	/**
	 * Callers can hand the counter to another discovery step and read it back afterwards, so edge
	 * ids keep increasing across steps.
	 */
	public void setIdCounter(Integer idCounter) {
		this.idCounter = idCounter;
	}
	
	public Integer getIdCounter() {
		return idCounter;
	}
	
	public void discoverAOCEdges() {
		List<String> aOCRelationcombinationIds = new ArrayList<String>(); 
		for (XOCEvent event: log.getAllEvents()) {
			String activity = event.getAttributes().get("activity").toString();
			for (XOCObject object : event.getRelatedObjects()) {
				String className = object.getAttributes().get("class").toString();
				
				// These lookups happen for every related object, but only the results for a pair's
				// first occurrence are used.
				String activityNodeId = nodeNameVSNodeId.get(activity);
				String classNodeId = nodeNameVSNodeId.get(className);
				String aOCRelationcombinationId = activity + "_" + className;
				
				// Each activity–class pair is handled only once, however many events link that
				// activity to that class. The list lookup is linear in the number of pairs seen so
				// far.
				if (!aOCRelationcombinationIds.contains(aOCRelationcombinationId)) {
					aOCRelationcombinationIds.add(aOCRelationcombinationId);
					
					List<Integer> aOCSourceAlwaysCardinalityList = new ArrayList<Integer>();
					List<Integer> aOCSourceEventuallyCardinalityList = new ArrayList<Integer>();
					List<Integer> aOCTargetCardinalityList = new ArrayList<Integer>();
					
					// For example, activity "pay", class "order" and counter 7 give the id
					// "pay-order7". The counter then becomes 8, so the next new pair gets a
					// different suffix.
					String aocEdgeId = activity + "-" + className + (this.idCounter++).toString();
					discoverAOCCardinality(log, activity, className, aOCSourceAlwaysCardinalityList, aOCSourceEventuallyCardinalityList, aOCTargetCardinalityList, aocEdgeId);
					String aOCSourceEventuallyCardinality = standardizeEventuallyCardinality(aOCSourceEventuallyCardinalityList); 
					// The always label must be computed after the eventually label because it
					// takes that string as its upper bound.
					String aOCSourceAlwaysCardinality = standardizeAlwaysCardinality(aOCSourceAlwaysCardinalityList, aOCSourceEventuallyCardinality); //use the basic number -- aOCSourceEventuallyCardinality to do the basic operation
					String aOCTargetCardinality = standardizeEventuallyCardinality(aOCTargetCardinalityList);
					
					// The edge is added at coordinates (0, 0), with the activity node as source
					// and the class node as target.
					builder.addAOCEdge(aocEdgeId, activityNodeId, 
						aOCSourceAlwaysCardinality.toString(), aOCSourceEventuallyCardinality.toString(), 
						classNodeId, aOCTargetCardinality.toString(), 0d, 0d);
				}
			}
		}
	}
	
	
	/**
	 * Records, for each object of the class, the id of the first event in log order whose object
	 * model contains it. Objects already seen in earlier events are ignored, so later events never
	 * overwrite the mother event.
	 */
	public Map<String, String> buildObjectIdVSMotherEventIdMap(String className){
		Map<String, String> objectIdVSMotherEventId = new HashMap<String, String>();
		List<String> bornObjectList= new ArrayList<String>();
		for (XOCEvent event: log.getAllEvents()) {
			String eventId = event.getAttributes().get("id").toString();
			
			XOCObjectModel objectModel = event.getObjectModel();
			for (XOCObject object: filter.filterObjects(objectModel.getObjectSet(), className)) {
				String objectId = object.getAttributes().get("id").toString();
				if (!bornObjectList.contains(objectId)) {
					//choose one born object
					bornObjectList.add(objectId);
					
					System.out.println("objectId in buildObjectIdVSMotherEventIdMap: " + objectId);
					System.out.println("eventId in buildObjectIdVSMotherEventIdMap: " + eventId);
					objectIdVSMotherEventId.put(objectId, eventId);
				}
			}
		}
		return objectIdVSMotherEventId;
	}
	
	/**
	 * Adds the number of class objects related to each matching event to the target list, without
	 * duplicates. For example, events referring to 1, 2 and 1 objects give [1, 2]. It also records
	 * those object ids per event under the edge id.
	 */
	public void discoverTargetCardinality(String activityName, String className, List<Integer> aOCTargetCardinality, String aocEdgeId) {
		for (XOCEvent event : filter.filterEvents(log.getAllEvents(), null, activityName, 5)) {
			String eventId = event.getAttributes().get("id").toString();
			
			List<XOCObject> relatedTargetObjects = filter.filterObjects(event.getRelatedObjects(), className);
			
			//first to update the eventVSObjectInfor
			if (!relationIdVSEventVSObjectList.containsKey(aocEdgeId)) {
				relationIdVSEventVSObjectList.put(aocEdgeId, new HashMap<String, List<String>>());
			}
			// An event that refers to no object of the class still gets an empty list, so every
			// matching event appears in the forward view.
			if (!(relationIdVSEventVSObjectList.get(aocEdgeId).containsKey(eventId))) {
				relationIdVSEventVSObjectList.get(aocEdgeId).put(eventId, new ArrayList<String>());
			}
			for (XOCObject object : relatedTargetObjects) {
				String objectId = object.getAttributes().get("id").toString();
				relationIdVSEventVSObjectList.get(aocEdgeId).get(eventId).add(objectId);
			}
			
			int relatedObjectNumber = relatedTargetObjects.size();
			if (!aOCTargetCardinality.contains(relatedObjectNumber)) {
				aOCTargetCardinality.add(relatedObjectNumber);
			}
		}
	}
	//first discover the two source cardinality 
	public void discoverSourceEventuallyCardinality(List<Integer> aOCSourceEventuallyCardinality, String activityName, String className) {
		XOCEvent lastEvent = log.getLastEvent();
		for (XOCObject object : filter.filterObjects(lastEvent.getObjectModel().getObjectSet(), className)) {
			String objectId = object.getAttributes().get("id").toString();
			
			// This replaces any earlier entry for the object, so each object's list holds only
			// this edge's events.
			objectIdVSEventuallyReferredEventIdList.put(objectId, new ArrayList<String>());
			
			int activityCardinalityValue = 0;
			for (XOCEvent relatedEvent : filter.filterEvents(object.getRelatedEventList(), null, activityName, 5)) {
				String eventId = relatedEvent.getAttributes().get("id").toString();
				objectIdVSEventuallyReferredEventIdList.get(objectId).add(eventId);
				activityCardinalityValue += 1;
			}
			if (!aOCSourceEventuallyCardinality.contains(activityCardinalityValue)) {
				aOCSourceEventuallyCardinality.add(activityCardinalityValue);
			}
		}
	}
	
	/**
	 * Builds the always list as 1 up to the highest per-object event count, plus a leading 0 if
	 * any object lacks its birth event among its referring events. For example, a maximum of 3
	 * with one such object gives [0, 1, 2, 3]. It depends on the scratch map filled by
	 * discoverSourceEventuallyCardinality.
	 */
	public void discoverSourceAlwaysCardinality(List<Integer> aOCSourceAlwaysCardinality, String className) {
		XOCEvent event = log.getAllEvents().get(log.getAllEvents().size() - 1);//the end event
		int maximalNumber = 0;
		for (String objectId : objectIdVSEventuallyReferredEventIdList.keySet()) {
			int eventNumber = objectIdVSEventuallyReferredEventIdList.get(objectId).size();
			if (maximalNumber < eventNumber) {
				maximalNumber = eventNumber;
			}
		}
		
		//judge whether each object has the initial event as its minimal value
		List<XOCObject> targetObjects = filter.filterObjects(event.getObjectModel().getObjectSet(), className);
		for (XOCObject targetObject : targetObjects) {
			String birthEventId = targetObject.getBirthEventId();
			String targetObjectId = targetObject.getAttributes().get("id").toString();
			// The object ids come from the same last event and class as in the eventually step, so
			// each one has an entry in the scratch map.
			if (!objectIdVSEventuallyReferredEventIdList.get(targetObjectId).contains(birthEventId)) {
				System.out.println("not contain eventId in discoverSourceAlwaysCardinality: " + birthEventId);
				
				aOCSourceAlwaysCardinality.add(0);
				// One missing birth event is enough to add the single 0, so the loop stops there.
				break;
			}
		}
		for (int i = 1; i <= maximalNumber; i++) {
			aOCSourceAlwaysCardinality.add(i);
		}
	}
	
	public void discoverAOCCardinality(XOCLog log, String activityName, String className, List<Integer> aOCSourceAlwaysCardinality,
									   			List<Integer> aOCSourceEventuallyCardinality, List<Integer> aOCTargetCardinality, String aocEdgeId) {
		//re-init
		this.objectIdVSEventuallyReferredEventIdList.clear();
		
		// A divisor of 1 leaves the millisecond values unchanged.
		long uint = 1L;
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		
		RunningTime.writeTimeInformationIntoFile("discoverTargetCardinality start time: " + (startTime/uint), true, "D:\\timeDiscovery.txt");
		// Each of the three steps is timed, and its start time, end time and duration are written
		// to a timing file.
		discoverTargetCardinality(activityName, className, aOCTargetCardinality, aocEdgeId);
		durationTime = (System.currentTimeMillis() - startTime)/uint;
		
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("discoverTargetCardinality  end time: " + (System.currentTimeMillis()/uint), false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~discoverTargetCardinality duration time: " + (durationTime), false, "D:\\timeDiscovery.txt");
		discoverSourceEventuallyCardinality(aOCSourceEventuallyCardinality, activityName, className);
		// The backward view: under the last event and this edge, the referring events of each object.
		eventIdVSRelationIdVSObjectVSEventList.computeIfAbsent(log.getLastEvent().getAttributes().get("id").toString(),
				eventId -> new HashMap<String, Map<String, List<String>>>())
				.put(aocEdgeId, new HashMap<String, List<String>>(objectIdVSEventuallyReferredEventIdList));
		durationTime = (System.currentTimeMillis() - startTime)/uint;
		
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("discoverSourceEventuallyCardinality  end time: " + (System.currentTimeMillis()/uint), false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~discoverSourceEventuallyCardinality duration time: " + (durationTime), false, "D:\\timeDiscovery.txt");
		discoverSourceAlwaysCardinality(aOCSourceAlwaysCardinality, className);
		durationTime = (System.currentTimeMillis() - startTime)/uint;
		
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("discoverSourceAlwaysCardinality  end time: " + (System.currentTimeMillis()/uint), false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~discoverSourceAlwaysCardinality duration time: " + (durationTime), false, "D:\\timeDiscovery.txt");
		
	}
	
	public Map<String, Map<String, Map<String, List<String>>>> getEventIdVSRelationIdVSObjectVSEventList() {
		return this.eventIdVSRelationIdVSObjectVSEventList;
	}
	
	public Map<String, Map<String, List<String>>> getRelationIdVSEventVSObjectList() {
		return this.relationIdVSEventVSObjectList;
	}
	
	/**
	 * A single value is formatted by Cardinality. Otherwise the eventually label decides the
	 * result. A range label longer than two characters gives "1..*", or "0..*" if 0 is present. A
	 * short label becomes the upper bound: [0, 1, 2] with "2" gives "0..2", and [1, 2] with "2"
	 * gives "1..2".
	 */
	public String standardizeAlwaysCardinality(List<Integer> cardinalityList, String basedEventuallyCardinality) {
		String standardizeCardinality = null;
		boolean differentFlag = true;
		//common operation
		int minValue = 0;
		for (Integer integer : cardinalityList) {
			minValue = integer;
		}
		//special operation
		if (cardinalityList.size() == 1) {
			differentFlag = false;
			standardizeCardinality = new Cardinality(cardinalityList).toString();
		}
		
		if (differentFlag) {
			if (basedEventuallyCardinality.length() > 2) {
				standardizeCardinality = "1..*";
				if (cardinalityList.contains(0)) {//once contain zero, Always discovery result will become 0..*
					standardizeCardinality = "0..*";
				}
			} else {
				// Without a 0 the range starts at 1, as in ClassEdgeCardinalityDiscovery.
				standardizeCardinality = (cardinalityList.contains(0) ? "0.." : "1..") + basedEventuallyCardinality;
			}
		}
		return standardizeCardinality;
	}
	
	/**
	 * One distinct count is returned as that number. Several counts give "0..*" if 0 is among
	 * them, else "1..*". For example, [1, 3] gives "1..*", and an empty list also gives "1..*".
	 */
	public String standardizeEventuallyCardinality(List<Integer> objectVSEventuallyCardinality) {
		String eventuallyCardinalityString = null; 
		//consider special condition 
		if (objectVSEventuallyCardinality.size() == 1) {
			eventuallyCardinalityString = objectVSEventuallyCardinality.get(0).toString();
		} else {
			//consider the zero value
			if (objectVSEventuallyCardinality.contains(0)) {
				eventuallyCardinalityString = "0..*";
			} else {
				eventuallyCardinalityString = "1..*";
			}
		}
		return eventuallyCardinalityString;
	}
	
	/**
	 * The entry point is empty, so running this class does nothing.
	 */
	public static void main(String[] args) throws Exception {
	}
}
