/*
 * Selects subsets of events, objects and activity edges from the given lists by position,
 * attribute value or edge fields, returning a new list each time.
 */
package org.ralvovik.ocbc.discovery.filter;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.ActivityEdge;

public class FilterFunction {
	
	
	/*
	 * filtering events
	 * filter type: "before"(1), "after"(2), "onlyBefore"(3), "onlyAfter"(4), "eventActivity"(5), 
	 */	
	public List<XOCEvent> filterEvents(List<XOCEvent> inputEvents, XOCEvent eventReference, String activityName, int filterType){
		List<XOCEvent> outputEvents = new ArrayList<XOCEvent>();
		// An unknown filterType matches no case and returns the empty list.
		switch (filterType) {
		//events before the reference event including itself
		case 1:
			for(XOCEvent eventCandidate:inputEvents){
				// Positions come from indexOf, the first equal element, so each test scans the
				// list. With [a, b, c] and reference b, type 1 gives a, b; type 2 gives b, c; type
				// 3 gives a; type 4 gives c. A reference not in the list has index -1, so types 1
				// and 3 return nothing and types 2 and 4 return every event.
				if(inputEvents.indexOf(eventCandidate)<=inputEvents.indexOf(eventReference))
					outputEvents.add(eventCandidate);
			}
			break;
			
		//events after the reference event including itself
		case 2:
			for(XOCEvent eventCandidate:inputEvents){
				if(inputEvents.indexOf(eventCandidate)>=inputEvents.indexOf(eventReference))
					outputEvents.add(eventCandidate);
			}
			break;
		
		//events only before the reference event
		case 3:
			for(XOCEvent eventCandidate:inputEvents){
				if(inputEvents.indexOf(eventCandidate)<inputEvents.indexOf(eventReference))
					outputEvents.add(eventCandidate);
			}
			break;
		
		//events only after the reference event
		case 4:
			for(XOCEvent eventCandidate:inputEvents){
				if(inputEvents.indexOf(eventCandidate)>inputEvents.indexOf(eventReference))
					outputEvents.add(eventCandidate);
			}
			break;
			
		//events with a specific activity
		case 5:
			for(XOCEvent eventCandidate:inputEvents){
				// Exact, case-sensitive match on the string form of the activity attribute; a null
				// activityName matches nothing.
				if(eventCandidate.getAttributes().get("activity").toString().equals(activityName))
					outputEvents.add(eventCandidate);
			}
			break;
		}
		return outputEvents;	
	}
	
	/*
	 * filtering objects based on class
	 */	
	public List<XOCObject> filterObjects(List<XOCObject> inputObjects, String className){
		List<XOCObject> outputObjects = new ArrayList<XOCObject>();
		for(XOCObject objectCandidate:inputObjects){
			// Same exact match as for events, here on the class attribute.
			if(objectCandidate.getAttributes().get("class").toString().equals(className))
				outputObjects.add(objectCandidate);
		}
		return outputObjects;
	}
	
	/*
	 * filtering activity edges
	 */	
	public List<ActivityEdge> filterActivityRelations(List<ActivityEdge> inputActivityEdges, String sourceNodeId, String targetNodeId, String relationType){
		List<ActivityEdge> outputActicityEdges = new ArrayList<ActivityEdge>();
		for(ActivityEdge activityEdge: inputActivityEdges){
			// A null source, target or relation type acts as a wildcard; for example, source A
			// with the other two null keeps every edge leaving A. IDs are compared as strings.
			if((sourceNodeId == null || activityEdge.getReferenceNode().getID().toString().equals(sourceNodeId)) 
					&&(targetNodeId == null || activityEdge.getTargetNode().getID().toString().equals(targetNodeId))
						&&(relationType == null || activityEdge.getCardinalityType().equals(relationType)))
				outputActicityEdges.add(activityEdge);
		}
		return outputActicityEdges;
	}
	
	public static void main(String args[]) throws Exception {

	}

}
