/*
 * Discovers a behavioral model from an object-centric event log: it first adds one activity node
 * per activity name, then looks for ordered constraints between pairs of activities that share a
 * class or sit on related classes. For every source event it records which target events came
 * before and after it through the same or related objects. It turns those counts into constraint
 * types and adds activity edges to the layout builder and its model. The id counter must be set
 * before either discovery method runs, and the AOC relations must already be in the builder's
 * model before discoverActivityEdges is called. The results stay in the maps below and are read
 * through the getters.
 */
package org.ralvovik.ocbc.discovery.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

public class BehaviorModelDiscoveryFitness {

	/**
	 * Source of all events; a before/after decision is made by comparing indexes in
	 * log.getAllEvents().
	 */
	private XOCLog log;
	private ModelLayoutBuilder builder;
	/**
	 * The caller's own map, filled in place by discoverActivityNodes with activity name to
	 * generated node id.
	 */
	private Map<String,String> nodeNameVSNodeId;
	private FilterFunction filter = new FilterFunction();
	
	//Record the extracted event bindings for behavioral model
	private Map<String,Map<String,List<String>>> activityEdgeVSEventVSPrecedenceEventList = new HashMap<String,Map<String,List<String>>>();
	/**
	 * Same keys as the precedence map, but lists target events whose index is not greater than the
	 * source event's index.
	 */
	private Map<String,Map<String,List<String>>> activityEdgeVSEventVSResponseEventList = new HashMap<String,Map<String,List<String>>>();
	/**
	 * Reference activity, then target activity, then constraint type, to the intermediate ids (a
	 * class node id or a class relation id) through which that constraint was found; filled only
	 * by addActivityConstraint.
	 */
	private Map<String,Map<String,Map<String,List<String>>>> refActivityVSTarActivityVSTypeVSConstraintList = new HashMap<String,Map<String,Map<String,List<String>>>>();
	/**
	 * Edge id to the constraint-to-count map that the model derives from the cardinality pairs of
	 * that edge.
	 */
	private Map<String,Map<String,Integer>> activityEdgeVSConstraintVSInstanceNum = new HashMap<String,Map<String,Integer>>();
	/**
	 * Edge ids whose activity pair and type were already recorded through another intermediate id;
	 * the first edge of such a group is not listed, since its list held one entry when it was
	 * checked.
	 */
	private List<String> brotherRelationIdList = new ArrayList<String>();
	/**
	 * Suffix for node and edge ids; it is unboxed and incremented once per node and once per
	 * accepted constraint, so it must be non-null before discovery.
	 */
	private Integer idCounter;
	/**
	 * Edge id to the confidence of its constraint type; only edges with a non-null type get an
	 * entry.
	 */
	private Map<String, Double> activityConstraintVSConfidence = new HashMap<String,Double>();
	
	/**
	 * Keeps references only; nothing is discovered until the discover methods are called.
	 */
	public BehaviorModelDiscoveryFitness(XOCLog log, ModelLayoutBuilder builder, Map<String,String> nodeNameVSNodeId) {
		super();
		this.log = log;
		this.builder = builder;
		this.nodeNameVSNodeId = nodeNameVSNodeId;
	}
	
	public void setIdCounter(Integer idCounter) {
		this.idCounter = idCounter;
	}
	
	/**
	 * Lets the caller go on numbering ids after discovery without clashing with ids already used
	 * here.
	 */
	public Integer getIdCounter() {
		return this.idCounter;
	}

	/**
	 * Discover activity nodes from event log
	 */
	public void discoverActivityNodes() {
		
		for (String activity : log.createActivityNames()) {
			
			// Example: activity "pay" with idCounter 7 gets node id "pay7", and the counter
			// becomes 8.
			String activityNodeId = activity + (idCounter++).toString();
			nodeNameVSNodeId.put(activity, activityNodeId);
			// Nodes get a random position in the 0–1000 range and a fixed 55 by 65 size.
			builder.addNode("ActivityCell", activity, activityNodeId, Math.random() * 1000, Math.random() * 1000, 55, 65);
		}
		
	}
	
	/**
	 * Discover activity edges from event log
	 *  - look for sequential cardinality between all pair of two activities at both event-level and object-level
	 *  - check if the related object types are related to each others
	 *  - if any found, add the activity edge
	 */
	public void discoverActivityEdges () {
		
		// Every ordered pair of AOC relations is visited, so the work grows with the square of
		// their count times the number of events.
		OCBCModel model = builder.getModel();
		
		System.out.println();
		System.out.println("log size in discover activity edges: " + log.getAllEvents().size());
	
		for (AOCEdge sourceAOCEdge : model.getAllAOCRelations()) {
			String sourceClassNodeId = sourceAOCEdge.getClassNode().getID().toString();
			String sourceClassName = sourceAOCEdge.getClassNode().getNodeName();
			String sourceActivityName = sourceAOCEdge.getActivityNode().getNodeName();
			String sourceActivityNodeId = sourceAOCEdge.getActivityNode().getID().toString();
			System.out.printf("AOC relation className" + sourceClassNodeId);
			
			for (AOCEdge targetAOCEdge : model.getAllAOCRelations()) {
				String targetClassNodeId = targetAOCEdge.getClassNode().getID().toString();
				String targetClassName = targetAOCEdge.getClassNode().getNodeName();
				String targetActivityName = targetAOCEdge.getActivityNode().getNodeName();
				String targetActivityNodeId = targetAOCEdge.getActivityNode().getID().toString();
				System.out.println("");
				System.out.println("sourceActivityName: "+sourceActivityName);
				System.out.println("targetActivityName: "+targetActivityName);
				// Pairs that point to the same activity node are skipped, so no activity gets an
				// edge to itself.
				if (!sourceActivityNodeId.equals(targetActivityNodeId))
				{
					// Built once per relation pair and shared by every edge created from this
					// pair, whatever its constraint type.
					Map<String, List<String>> eventVSPrecedenceEventList = new HashMap<String,List<String>>();
					Map<String, List<String>> eventVSResponseEventList = new HashMap <String,List<String>>();
					// When both activities link to the same class, an event pair counts only when
					// both events carry the same object of that class.
					if(sourceClassNodeId.equals(targetClassNodeId)) //sequential cardinality for events from same class 
					{
						System.out.println("AOC relation sourceClassName: "+sourceClassName);
						System.out.println("AOC relation targetClassName: "+targetClassName);
						// sequential cardinality for events from same class 	
						// looks for constraint type and instance number
						List<Pair<Integer, Integer>> acticvityCardinalityPairList = new ArrayList<Pair<Integer,Integer>>();
						List<XOCEvent> sourceEventList = filter.filterEvents(log.getAllEvents(), null, sourceActivityName, 5);
						for (XOCEvent sourceEvent : sourceEventList) {
							String sourceEventId = sourceEvent.getAttributes().get("id").toString();
							System.out.println("*sourceEvent: " + sourceEvent.getAttributes().get("id").toString());
							// Per source event; each target event id is kept once even if it
							// shares several objects with the source event.
							List<String> precedenceEventIdList =  new ArrayList<String>();
							List<String> responseEventIdList =  new ArrayList<String>();
							for (XOCObject sourceObject : filter.filterObjects(sourceEvent.getRelatedObjects(), sourceClassName)) {
								System.out.println("**sourceObject: " + sourceObject.getAttributes().get("id").toString());
								String objectId = sourceObject.getAttributes().get("id").toString();
								List<XOCEvent> targetEventList = filter.filterEvents(log.getAllEvents(), null, targetActivityName, 5);
								for (XOCEvent targetEvent : targetEventList) {
									String targetEventId = targetEvent.getAttributes().get("id").toString();
									System.out.println("***targetEvent: " + targetEvent.getAttributes().get("id").toString());
									// Target objects are filtered by the source class as well,
									// because both sides belong to the same class here.
									for (XOCObject targetObject : filter.filterObjects(targetEvent.getRelatedObjects(), sourceClassName)) {
										System.out.println("****targetObject: " + targetObject.getAttributes().get("id").toString());
										if (objectId.equals(targetObject.getAttributes().get("id").toString())) //related with same object
										{
											System.out.println("*****equal");
											// Example: a source event at index 4 and a target
											// event at index 2 that share object o1 put the target
											// in the precedence list.
											if ( log.getAllEvents().indexOf(sourceEvent) > log.getAllEvents().indexOf(targetEvent) ) //in the trace, source event occurs later than target event
											{
												if(!precedenceEventIdList.contains(targetEventId)) {
													precedenceEventIdList.add(targetEventId);
												}
											}
											else
											{
												if (!responseEventIdList.contains(targetEventId)) {
													responseEventIdList.add(targetEventId);
												}
											}
										}
									}									
								}
							}
							System.out.println("acticvityCardinalityBefore: "+ precedenceEventIdList.size());
							System.out.println("acticvityCardinalityAfter: "+ responseEventIdList.size());
							// One (precedence count, response count) pair per source event; a
							// source event with no matching target still adds (0, 0).
							acticvityCardinalityPairList.add(new Pair<Integer, Integer>(precedenceEventIdList.size(), responseEventIdList.size()));
							eventVSPrecedenceEventList.put(sourceEventId, precedenceEventIdList);
							eventVSResponseEventList.put(sourceEventId, responseEventIdList);
						}
						
						// Each constraint type the model derives from the pairs is tried;
						// addActivityConstraint returns false when this activity pair, type and
						// class were already recorded, so a repeat creates no second edge.
						for ( String activityType : model.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList).keySet() ) {
							boolean flag = addActivityConstraint( sourceActivityName, targetActivityName, activityType, sourceClassNodeId);
							if (flag) {
								Map<String, Integer> constraintVSInstanceNum = model.transformCardinalityPairListToConstraintVSNumMap(acticvityCardinalityPairList);
								// Example: activities "A" and "B", type "t" and counter 12 give
								// the id "A-t-B12".
								String activityEdgeId = sourceActivityName + "-" + activityType + "-" + targetActivityName + (idCounter++).toString();
								
								if (!activityEdgeVSEventVSPrecedenceEventList.containsKey(activityEdgeId))
								{
									activityEdgeVSEventVSPrecedenceEventList.put(activityEdgeId, eventVSPrecedenceEventList);
									activityEdgeVSEventVSResponseEventList.put(activityEdgeId, eventVSResponseEventList);
									
									activityEdgeVSConstraintVSInstanceNum.put(activityEdgeId, constraintVSInstanceNum);
									System.out.println("activityType: "+activityType);
									// A null type still leaves the event lists and counts recorded
									// under the edge id, but no edge, sequential pair or
									// confidence is added.
									if ( activityType != null )
									{
										model.addSequentialActivityPair(sourceActivityNodeId, targetActivityNodeId, activityType);
										// Id of the edge that ties the new activity edge to the
										// shared class node.
										String crelOCEdgeId = activityEdgeId + "--"+ sourceClassNodeId;
										builder.addActivityEdge(activityEdgeId, sourceActivityNodeId, targetActivityNodeId, activityType, 0, 0);
										builder.addCrelOCEdge(crelOCEdgeId, activityEdgeId, sourceClassNodeId, 0, 0);
										// The confidence map is derived again from the same pairs,
										// and only this type's value is kept.
										double confidence = model.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList).get(activityType);
										activityConstraintVSConfidence.put(activityEdgeId, confidence);										
									}
									// More than one intermediate id for this activity pair and
									// type means the constraint was also found through another
									// class or relation, so this edge is listed as a brother.
									if (refActivityVSTarActivityVSTypeVSConstraintList.get(sourceActivityName).get(targetActivityName).get(activityType).size() > 1) {
										brotherRelationIdList.add(activityEdgeId);
									}									
									
								}
							}
						}
					}
					else 
					{					
						//sequential cardinality for events from different class
						if ( model.checkTwoClassesIfRelated(sourceClassNodeId, targetClassNodeId) != null ) {
							
							System.out.printf("\n enter checkTwoClassesIfRelated");
							
							String classRelationId = model.checkTwoClassesIfRelated(sourceClassNodeId, targetClassNodeId);
							List<Pair<Integer, Integer>> acticvityCardinalityPairList = new ArrayList<Pair<Integer,Integer>>();
							// Mirrors the same-class branch, but each target object is taken from
							// the target class.
							for (XOCEvent sourceEvent : filter.filterEvents(log.getAllEvents(), null, sourceActivityName, 5) ) { // sourceEvent: event in sourceClass
								String sourceEventId = sourceEvent.getAttributes().get("id").toString();
								List<String> precedenceEventIdList =  new ArrayList<String>();
								List<String> responseEventIdList =  new ArrayList<String>();
								for (XOCObject sourceObject : filter.filterObjects(sourceEvent.getRelatedObjects(), sourceClassName)) {
									String sourceObjectId = sourceObject.getAttributes().get("id").toString();
									for (XOCEvent targetEvent : filter.filterEvents(log.getAllEvents(), null, targetActivityName, 5)) {
										String targetEventId = targetEvent.getAttributes().get("id").toString();
										
										System.out.printf("\n enter  targetEvent : filterEvents");
										
										for (XOCObject targetObject : filter.filterObjects(targetEvent.getRelatedObjects(), targetClassName)) {
											String targetObjectId = targetObject.getAttributes().get("id").toString();
											// Object links are read from the object model of the
											// last event in the log.
											XOCObjectModel objectModel = log.getAllEvents().get(log.getAllEvents().size()-1).getObjectModel();
											// Here an event pair counts when the two objects are
											// related, not when they are the same object.
											if ( objectModel.checkTwoObjectsIfRelated(sourceObjectId, targetObjectId) ) {
												if (log.getAllEvents().indexOf(sourceEvent) > log.getAllEvents().indexOf(targetEvent)){
													if(!precedenceEventIdList.contains(targetEventId)) {
														precedenceEventIdList.add(targetEventId);
													}
												}
												else
												{
													if(!responseEventIdList.contains(targetEventId)) {
														responseEventIdList.add(targetEventId);
													}
												}
											}
										}
									}
								}
								// Recorded after all objects of the source event, so the counts
								// cover every related target event once.
								acticvityCardinalityPairList.add(new Pair<Integer, Integer>(precedenceEventIdList.size(), responseEventIdList.size()));
								eventVSPrecedenceEventList.put(sourceEventId, precedenceEventIdList);
								eventVSResponseEventList.put(sourceEventId, responseEventIdList);
							}
						
							for ( String activityType : model.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList).keySet() ) {
								boolean flag = addActivityConstraint( sourceActivityName, targetActivityName, activityType, classRelationId);
								if (flag) {
									Map<String, Integer> constraintVSInstanceNum = model.transformCardinalityPairListToConstraintVSNumMap(acticvityCardinalityPairList);
									String activityEdgeId = sourceActivityName + "-" + activityType + "-" + targetActivityName + (idCounter++).toString();
									if (!activityEdgeVSEventVSPrecedenceEventList.containsKey(activityEdgeId))
									{
										activityEdgeVSEventVSPrecedenceEventList.put(activityEdgeId, eventVSPrecedenceEventList);
										activityEdgeVSEventVSResponseEventList.put(activityEdgeId, eventVSResponseEventList);
										
										activityEdgeVSConstraintVSInstanceNum.put(activityEdgeId, constraintVSInstanceNum);
										
										System.out.println("\n activityType in checkTwoClassesIfRelated_yes: "+activityType);
										System.out.println("\n id in checkTwoClassesIfRelated_yes: "+activityEdgeId);
										if ( activityType != null )
										{
											model.addSequentialActivityPair(sourceActivityNodeId, targetActivityNodeId, activityType);
											model.addSequentialActivityPair(sourceActivityNodeId, targetActivityNodeId, activityType);
											// The edge id ends with the class relation id, and the
											// activity edge is linked to that relation rather than
											// to a class node.
											String crelOCEdgeId = activityEdgeId + "--"+ classRelationId;
											builder.addActivityEdge(activityEdgeId, sourceActivityNodeId, targetActivityNodeId, activityType, 0, 0);
											builder.addCrelRTEdge(crelOCEdgeId, activityEdgeId, classRelationId, 0, 0);
											double confidence = model.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList).get(activityType);
											activityConstraintVSConfidence.put(activityEdgeId, confidence);
										}
										if (refActivityVSTarActivityVSTypeVSConstraintList.get(sourceActivityName).get(targetActivityName).get(activityType).size() > 1) {
											brotherRelationIdList.add(activityEdgeId);
										}										
									}
								}
							}							
						}
					}
				}
			}
		}

	}
	
	/**
	 * add the found edge to a map that records temporarily for further computing
	 * @param referenceActivity
	 * @param targetActivity
	 * @param activityType
	 * @param intermediateId
	 * @return true if the constraint was not recorded before
	 */
	public boolean addActivityConstraint (String referenceActivity, String targetActivity, String activityType, String intermediateId ) {
		// Missing nested levels are created on demand, so after the call the list for this
		// activity pair and type always exists, even when the result is false.
		boolean flag = false;
		if (!refActivityVSTarActivityVSTypeVSConstraintList.containsKey(referenceActivity)) {
			refActivityVSTarActivityVSTypeVSConstraintList.put(referenceActivity, new HashMap<String,Map<String,List<String>>>());
		}
		if (!refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).containsKey(targetActivity)) {
			refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).put(targetActivity, new HashMap<String,List<String>>());
		}
		if (!refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity).containsKey(activityType)) {
			refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity).put(activityType, new ArrayList<String>());
		}
		// Example: ("A","B","t","c1") returns true; the same call again returns false;
		// ("A","B","t","c2") returns true and the list size becomes 2.
		if (!refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity).get(activityType).contains(intermediateId)) {
			refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity).get(activityType).add(intermediateId);
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * The getters return the live internal maps and list, so changes made by a caller are seen
	 * here and by later discovery.
	 */
	public Map<String,Map<String,List<String>>>  getActivityEdgeVSEventVSPrecedenceEventList() {
		return activityEdgeVSEventVSPrecedenceEventList;
	}

	public Map<String,Map<String,List<String>>>  getActivityEdgeVSEventVSResponseEventList() {
		return activityEdgeVSEventVSResponseEventList;
	}
	
	public Map<String, Map<String, Map<String, List<String>>>> getRefActivityVSTarActivityVSTypeVSConstraintList() {
		return refActivityVSTarActivityVSTypeVSConstraintList;
	}
	
	public Map<String, Map<String,Integer>> getActivityEdgeVSConstraintVSInstanceNumMap() {
		return activityEdgeVSConstraintVSInstanceNum;
	}
	
	public List<String> getBrotherRelationIdList() {
		return brotherRelationIdList;
	}

	
	public Map<String, Double> getBehavioralConstraintVSConfidence() {
		return activityConstraintVSConfidence;
	}
	
	public static void main(String[] args) throws Exception {
	}
}
