/*
 * Works out the multiplicity of one named relation between two object classes in an object-centric
 * event log. For each object it counts how many objects of the other class are linked to it. The
 * "eventually" count reads only the object model of the log's last event. The "always" counts
 * gather, per object, the distinct link counts seen across every event. Each side is reduced to
 * one string such as "2", "1..*" or "0..3", and the always strings are bounded by the eventually
 * strings, so the eventually pass must run first. A nested map from event id to relation id to
 * object id to linked ids is filled by both passes and outlives a single discovery call.
 */
package org.ralvovik.ocbc.discovery.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.Cardinality;

public class ClassEdgeCardinalityDiscoveryOld 
{

	/**
	 * Keyed by target object id; each list holds the distinct numbers of linked source objects
	 * that target had, one entry per different count seen across events.
	 */
	private Map<String, List<Integer>> objectVSSourceAlwaysCardinalityList;
    /**
     * Same as the source list but keyed by source object id and counting linked target objects.
     */
    private Map<String, List<Integer>> objectVSTargeteAlwaysCardinalityList;
    /**
     * Keyed by target object id: number of distinct source objects linked to it in the last event;
     * the first value is kept if an id repeats.
     */
    private Map<String, Integer> objectVSSourceEventuallyCardinality;
    private Map<String, Integer> objectVSTargetEventuallyCardinality;
   
    /**
     * Event id to relation id to object id to distinct linked object ids. Target and source object
     * ids share one inner map per relation, so an id present in both classes has a single list.
     */
    private Map<String, Map<String, Map<String, List<String>>>> eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList;
    /**
     * Per event, target object id to every source id the always pass found for it, repeats kept;
     * each event's entry is rebuilt on every pass.
     */
    private Map<String, Map<String, List<String>>> eventIdVSObjectIdVSRelatedObjectIdList;

    
    private FilterFunction filter;

    /**
     * These four strings stay null until the discovery that sets them has run.
     */
    private String standardizedSourceAlwaysCardinality;
    private String standardizedTargetAlwaysCardinality;
    private String standardizedSourceEventuallyCardinality;
    private String standardizedTargetEventuallyCardinality;
    
    
    /**
     * Leaves eventIdVSObjectIdVSRelatedObjectIdList and the four result strings null.
     */
    public ClassEdgeCardinalityDiscoveryOld() {
    	
    	this.objectVSSourceAlwaysCardinalityList = new HashMap<String, List<Integer>>();
        this.objectVSTargeteAlwaysCardinalityList = new HashMap<String, List<Integer>>();
        this.objectVSSourceEventuallyCardinality = new HashMap<String, Integer>();
        this.objectVSTargetEventuallyCardinality = new HashMap<String, Integer>();
        this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList = new HashMap<String, Map<String, Map<String, List<String>>>>();
        this.filter = new FilterFunction();
	}
    
    /**
     * Returns the field itself. discoverClassEdgeCardinality assigns new maps, so a reference
     * taken before a later call keeps the older results.
     */
    public Map<String, List<Integer>> getObjectVSSourceAlwaysCardinalityList() {
		return objectVSSourceAlwaysCardinalityList;
	}
    
    public Map<String, List<Integer>> getObjectVSTargeteAlwaysCardinalityList() {
		return objectVSTargeteAlwaysCardinalityList;
	}
    
    public Map<String, Integer> getObjectVSSourceEventuallyCardinality() {
		return objectVSSourceEventuallyCardinality;
	}
    
    public Map<String, Integer> getObjectVSTargetEventuallyCardinality() {
		return objectVSTargetEventuallyCardinality;
	}
    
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
    
	// Resets the per-object maps, then discovers the eventually and always cardinalities of the class relation
	public void discoverClassEdgeCardinality(XOCLog log, String classRelationId, String classRelationName, String sourceClassName, String targetClassName)
	{
		// The relation-keyed map keeps entries from earlier calls under other relation ids; only
		// this relation's entries are cleared.
		for(Map<String, Map<String, List<String>>> relationMap : this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.values())
		{
			relationMap.remove(classRelationId);
		}
		// This map is only created here, so discoverAlwaysCardinality called on its own before
		// this method would have no map to fill.
		this.eventIdVSObjectIdVSRelatedObjectIdList = new HashMap<String, Map<String, List<String>>>();
		this.objectVSSourceAlwaysCardinalityList = new HashMap<String, List<Integer>>();
        this.objectVSTargeteAlwaysCardinalityList = new HashMap<String, List<Integer>>();
        this.objectVSSourceEventuallyCardinality = new HashMap<String, Integer>();
        this.objectVSTargetEventuallyCardinality = new HashMap<String, Integer>();
        
        // Eventually must come first: discoverAlwaysCardinality reads
        // standardizedSource/TargetEventuallyCardinality as its upper bound. Reversed, it would
        // read null or the strings left by the previous relation.
        discoverEventuallyCardinality(log, classRelationId, classRelationName, sourceClassName, targetClassName);
        discoverAlwaysCardinality(log, classRelationId, classRelationName, sourceClassName, targetClassName);
        
	}
	
	/**
	 * Walks every event and, per object, counts links of the named relation in that event's object
	 * model. Only the distinct counts are kept per object, and both sides are then reduced to a
	 * string.
	 */
	public void discoverAlwaysCardinality(XOCLog log, String classRelationId, String classRelationName, String sourceClassName, String targetClassName)
	{
		System.out.println("classRelationName: " + classRelationName);
		System.out.println("sourceClassName: " + sourceClassName);
		System.out.println("targetClassName: " + targetClassName);
    	
		for(XOCEvent event : log.getAllEvents())
		{
			String eventId = event.getAttributes().get("id").toString();
			System.out.println("eventId in discoverAlwaysCardinality: " + eventId);
			// Creates the event and relation levels before the get(...).get(...) chains below,
			// which would otherwise dereference null.
			if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.containsKey(eventId))
	    	{
				System.out.println("add new eventId in discoverAlwaysCardinality: " + eventId);
				this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.put(eventId, new HashMap<String, Map<String, List<String>>>());
	    	}
			
			if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).keySet().contains(classRelationId))
			{
				System.out.println("add new eventId in discoverAlwaysCardinality-classRelationId: " + classRelationId);
				
				this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(classRelationId, new HashMap<String, List<String>>());
			}
			
			
			
			
			// Fresh map per event, so its lists hold only this event's links.
			this.eventIdVSObjectIdVSRelatedObjectIdList.put(eventId, new HashMap<String, List<String>>());

			List<XOCObject> sourceObjects = filter.filterObjects(event.getObjectModel().getObjectSet(), sourceClassName);	
			List<XOCObject> targetObjects = filter.filterObjects(event.getObjectModel().getObjectSet(), targetClassName);
			
			for(XOCObject targetObject : targetObjects)
			{
				String targetObjectId = targetObject.getAttributes().get("id").toString();
				System.out.println("targetObjectId: " + targetObjectId);
				// The list is replaced per target object, so an id listed twice in targetObjects
				// keeps only the later pass.
				this.eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(targetObjectId, new ArrayList<String>());
				
				if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).containsKey(targetObjectId))
				{
					this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).put(targetObjectId, new ArrayList<String>());
				}
					
				
				// Counts every matching relation, repeats included, unlike the eventually pass,
				// which counts distinct ids. Two relations a→t plus one b→t give 3 here, while the
				// relation-keyed list gains "a" and "b" once each.
				int cardinality = 0;
				for(XOCORelation objectRelation : event.getObjectModel().getObjectRelationSet())
				{
					if(classRelationName.equals(objectRelation.getAttributes().get("relation").toString()))
					{
						if(targetObjectId.equals(objectRelation.getAttributes().get("targetobjectid").toString()))
						{
							String relatedObjectId = objectRelation.getAttributes().get("sourceobjectid").toString();
							System.out.println("relatedObjectId: " + relatedObjectId);
							
							this.eventIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(targetObjectId).add(relatedObjectId);
							
							cardinality++;
							if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(targetObjectId).contains(relatedObjectId))
							{
								this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(targetObjectId).add(relatedObjectId);						}
						}
					}
				}
				if(!this.objectVSSourceAlwaysCardinalityList.containsKey(targetObjectId))
				{
					System.out.println("put targetObjectId into list: " + targetObjectId);
					this.objectVSSourceAlwaysCardinalityList.put(targetObjectId, new ArrayList<Integer>());
				}
				// Only distinct counts are stored: a target linked to 1 source in three events and
				// to 2 in one ends with [1, 2], in order of first appearance.
				if(!this.objectVSSourceAlwaysCardinalityList.get(targetObjectId).contains(cardinality))
				{
					System.out.println("put targetObject cardinality into list: " + cardinality);
					this.objectVSSourceAlwaysCardinalityList.get(targetObjectId).add(cardinality);
				}
			}
			
			// Mirror pass counting target objects per source object; it does not write
			// eventIdVSObjectIdVSRelatedObjectIdList.
			for(XOCObject sourceObject : sourceObjects)
			{
				String sourceObjectId = sourceObject.getAttributes().get("id").toString();
				
				System.out.println("sourceObjectId: " + sourceObjectId);
				// The inner map is keyed by object id alone, so an id already added as a target
				// key in this event reuses that list.
				if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).containsKey(sourceObjectId))
				{
					this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).put(sourceObjectId, new ArrayList<String>());
				}
				
				
				int cardinality = 0;
				for(XOCORelation objectRelation : event.getObjectModel().getObjectRelationSet())
				{
					if(classRelationName.equals(objectRelation.getAttributes().get("relation").toString()))
					{
						if(sourceObjectId.equals(objectRelation.getAttributes().get("sourceobjectid").toString()))
						{
							String relatedObjectId = objectRelation.getAttributes().get("targetobjectid").toString();							
							cardinality++;
							
							if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(sourceObjectId).contains(relatedObjectId))
							{
								this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(sourceObjectId).add(relatedObjectId);
							}
						}
					}
				}
				
				if(!this.objectVSTargeteAlwaysCardinalityList.containsKey(sourceObjectId))
				{
					System.out.println("put sourceObjectId into list: " + sourceObjectId);
					this.objectVSTargeteAlwaysCardinalityList.put(sourceObjectId, new ArrayList<Integer>());
				}
				if(!this.objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).contains(cardinality))
				{
					System.out.println("sourceObjectId cardinality: " + cardinality);
					this.objectVSTargeteAlwaysCardinalityList.get(sourceObjectId).add(cardinality);
				}
			}
		}
		
		System.out.println("classRelationName after mining cardinalities: " + classRelationName);
		for(String objectId : this.objectVSSourceAlwaysCardinalityList.keySet())
		{
			System.out.println("objectVSSourceAlwaysCardinalityList objectId: " + objectId);
			for(int card : this.objectVSSourceAlwaysCardinalityList.get(objectId))
			{
				System.out.println("objectVSSourceAlwaysCardinalityList card: " + card);
			}
		}
		
		
		System.out.println("standardizedSourceAlwaysCardinality"
			+ "  " + "+ objectVSSourceAlwaysCardinalityList");
		// Each side is bounded by the eventually string of the same side.
		this.standardizedSourceAlwaysCardinality = standardizeAlwaysCardinality(this.objectVSSourceAlwaysCardinalityList, this.standardizedSourceEventuallyCardinality);
		System.out.println("standardizedTargetAlwaysCardinality"
				+ "  " + "+ objectVSTargeteAlwaysCardinalityList");
		this.standardizedTargetAlwaysCardinality = standardizeAlwaysCardinality(this.objectVSTargeteAlwaysCardinalityList, this.standardizedTargetEventuallyCardinality);
	}
	
	// If all objects share the same cardinality set it is used as is; otherwise a range bounded by the eventually cardinality is built
	public String standardizeAlwaysCardinality(Map<String, List<Integer>> objectVSCardinalityList, String basedEventuallyCardinality)
	{
		String standardizeCardinality = null;
		
		// objectIndex only marks the first key visited; HashMap iteration order decides which
		// object's list becomes the reference.
		int objectIndex = 1;
		boolean differentFlag = false;
		List<Integer> firstCardinalityList = null;
		
		System.out.println("basedEventuallyCardinality: " + basedEventuallyCardinality);
		for(String objectId : objectVSCardinalityList.keySet())
		{
			System.out.println("objectId in standardizeAlwaysCardinality: " + objectId);
			for(int card : objectVSCardinalityList.get(objectId))
			{
				System.out.println("card: " + card);
			}
			
			if(objectIndex == 1)
			{
				firstCardinalityList = objectVSCardinalityList.get(objectId);
			}
			else if(objectVSCardinalityList.get(objectId).size() == firstCardinalityList.size())
			{
				for(int cardinality : objectVSCardinalityList.get(objectId))
				{
					if(!firstCardinalityList.contains(cardinality))
					{
						differentFlag = true;
						break;
					}
				}
			}
			else // element cardinality is different
			{
				differentFlag = true;
			}
			
			objectIndex++;
			// Stops at the first mismatch; later objects need not be checked.
			if(differentFlag)
			{
				break;
			}
		}
		
		if(differentFlag)
		{
			// Length above 2 separates a range like "0..*" or "1..*" from a plain count like "3"
			// or "12". A count of 100 or more also passes and yields an open upper bound.
			if(basedEventuallyCardinality.length() > 2)
			{
				standardizeCardinality = "1..*";
				for(String objectId : objectVSCardinalityList.keySet())
				{
					// The lower bound drops to 0 if any object had zero links in some event.
					if(objectVSCardinalityList.get(objectId).contains(0))
					{
						standardizeCardinality = "0..*";
						break;
					}
				}
			}
			else
			{
				// Sets {1} and {1,2} with eventually "2" give "1..2"; if one object's set is {0,1}
				// the result is "0..2".
				standardizeCardinality = "1..".concat(basedEventuallyCardinality);
				for(String objectId : objectVSCardinalityList.keySet())
				{
					if(objectVSCardinalityList.get(objectId).contains(0))
					{
						standardizeCardinality = "0..".concat(basedEventuallyCardinality);;
						break;
					}
				}
			}
		}
		else
		{
			// All objects share one set of counts; its rendering is left to Cardinality.
			Cardinality standardCardinality = new Cardinality(firstCardinalityList);
			standardizeCardinality = standardCardinality.toString();
		}
		
		System.out.println("standardizeCardinality: " + standardizeCardinality);
		return standardizeCardinality;
	}
	
	/**
	 * Counts, for each object in the last event's object model, the distinct objects of the other
	 * class linked by the named relation. It stores those counts per object and reduces each side
	 * to a string.
	 */
	public void discoverEventuallyCardinality(XOCLog log, String classRelationId, String classRelationName, String sourceClassName, String targetClassName)
	{
		// discover objectModel edge cardinalities
		XOCEvent event = log.getAllEvents().get(log.getAllEvents().size()-1);
		
		// Uses the last event only, so the log needs at least one event.
		List<XOCObject> sourceObjects = filter.filterObjects(event.getObjectModel().getObjectSet(), sourceClassName);	
		List<XOCObject> targetObjects = filter.filterObjects(event.getObjectModel().getObjectSet(), targetClassName);
		
		String eventId = event.getAttributes().get("id").toString();
		System.out.println("eventId in discoverAlwaysCardinality: " + eventId);
		if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.containsKey(eventId))
    	{
			System.out.println("add new eventId in discoverAlwaysCardinality: " + eventId);
			this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.put(eventId, new HashMap<String, Map<String, List<String>>>());
    	}
		
		if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).keySet().contains(classRelationId))
		{
			this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).put(classRelationId, new HashMap<String, List<String>>());
		}
		
		for(XOCObject targetObject : targetObjects)
		{
			String targetObjectId = targetObject.getAttributes().get("id").toString();
			
			int cardinality = 0;
			// Inside discoverClassEdgeCardinality this relation's lists were just cleared, so they
			// start empty and the count below equals the number of distinct linked ids.
			if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).containsKey(targetObjectId))
			{
				this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).put(targetObjectId, new ArrayList<String>());
			}
				
			
			for(XOCORelation objectRelation : event.getObjectModel().getObjectRelationSet())
			{
				if(classRelationName.equals(objectRelation.getAttributes().get("relation").toString()))
				{
					if(targetObjectId.equals(objectRelation.getAttributes().get("targetobjectid").toString()))
					{
						String relatedObjectId = objectRelation.getAttributes().get("sourceobjectid").toString();
						
						// Counts only ids not yet in the list: relations a→t, a→t, b→t give 2.
						if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(targetObjectId).contains(relatedObjectId))
						{
							cardinality++;
							this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(targetObjectId).add(relatedObjectId);
						}
					}
				}
			}
			// Keeps the first count if a target id appears twice in targetObjects.
			if(!this.objectVSSourceEventuallyCardinality.containsKey(targetObjectId))
			{
				this.objectVSSourceEventuallyCardinality.put(targetObjectId, cardinality);
			}
		}
		
		
		for(XOCObject sourceObject : sourceObjects)
		{
			String sourceObjectId = sourceObject.getAttributes().get("id").toString();
			
			int cardinality = 0;
			// Shares the inner map with the target pass, so a source id already used as a target
			// key starts from that list and skips ids already in it.
			if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).containsKey(sourceObjectId))
			{
				this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).put(sourceObjectId, new ArrayList<String>());
			}
			
			
			for(XOCORelation objectRelation : event.getObjectModel().getObjectRelationSet())
			{
				if(classRelationName.equals(objectRelation.getAttributes().get("relation").toString()))
				{
					if(sourceObjectId.equals(objectRelation.getAttributes().get("sourceobjectid").toString()))
					{
						String relatedObjectId = objectRelation.getAttributes().get("targetobjectid").toString();							
						
						if(!this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(sourceObjectId).contains(relatedObjectId))
						{
							cardinality++;
							this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId).get(classRelationId).get(sourceObjectId).add(relatedObjectId);
						}
					}
				}
			}
			
			if(!this.objectVSTargetEventuallyCardinality.containsKey(sourceObjectId))
			{
				this.objectVSTargetEventuallyCardinality.put(sourceObjectId, cardinality);
			}
		}
		
		// Stored strings are read later by discoverAlwaysCardinality as its bounds.
		this.standardizedSourceEventuallyCardinality = standardizeEventuallyCardinality(this.objectVSSourceEventuallyCardinality);
		this.standardizedTargetEventuallyCardinality = standardizeEventuallyCardinality(this.objectVSTargetEventuallyCardinality);
		
		// Only prints the event and relation keys; nothing is changed.
		for(String eventId2 : this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.keySet())
		{
			System.out.println("eventId2 :" + eventId2);
			
			for(String cid : this.eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList.get(eventId2).keySet())
			{
				System.out.println("cid2 :" + cid);
			}
		}

	}

	/**
	 * Collects the distinct counts. One distinct value is returned as that number, e.g. {a:2, b:2}
	 * gives "2". Otherwise the result is "0..*" if 0 occurs, else "1..*": {a:1, b:3} gives "1..*",
	 * {a:0, b:2} gives "0..*".
	 */
	public String standardizeEventuallyCardinality(Map<String, Integer> objectVSEventuallyCardinality)
	{
		String eventuallyCardinalityString = null;
		List<Integer> cardinalityList = new ArrayList<Integer>();
		
		for(String objectId : objectVSEventuallyCardinality.keySet())
		{
			int cardinalityValue = objectVSEventuallyCardinality.get(objectId);
			
			if(!cardinalityList.contains(cardinalityValue))
			{
				cardinalityList.add(cardinalityValue);
			}		
		}
		
		// An empty map leaves the list empty, which reaches the else branch and gives "1..*".
		if(cardinalityList.size() == 1)
		{
			eventuallyCardinalityString = cardinalityList.get(0).toString();
		}
		else
		{
			if(cardinalityList.contains(0))
			{
				eventuallyCardinalityString = "0..*";
			}
			else
			{
				eventuallyCardinalityString = "1..*";
			}
		}
		
		return eventuallyCardinalityString;
	}
	
	/**
	 * Live map that keeps entries for other relation ids between calls.
	 */
	public Map<String, Map<String, Map<String, List<String>>>> getEventIdVSRelationIdVSObjectIdVSRelatedObjectIdList() {
		return eventIdVSRelationIdVSObjectIdVSRelatedObjectIdList;
	}
	
	/**
	 * Null until discoverClassEdgeCardinality has run once.
	 */
	public Map<String, Map<String, List<String>>> getEventIdVSObjectIdVSRelatedObjectIdListMap() {
		return eventIdVSObjectIdVSRelatedObjectIdList;
	}

	public static void main(String[] args) throws Exception 
	{

	}

}
