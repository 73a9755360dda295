/*
 * Discovers behavioral constraints between activities of an object-centric event log and draws
 * them through the layout builder as activity nodes, activity edges, and links from each edge to a
 * class or a class relation. discoverActivityNodes adds one node per activity.
 * discoverActivityEdges pairs activity–class links and, for each pair, counts how many target
 * events sharing an object come before and after each source event. Under the default approach
 * those counts become nine variant totals, every nonempty set of allowed variants (masks 1 to 511)
 * is scored for fitness and precision, and the best mask becomes the most restrictive constraint
 * types that still admit it. The scores stay in per-id maps, so updateActivityEdges can choose
 * again with other thresholds and redraw; idCounter feeds every generated id and must be set
 * before node or edge discovery.
 */
package org.ralvovik.ocbc.discovery.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.common.runningtime.RunningTime;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.util.mxConstants;
import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.discovery.metrics.MetricFormular;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

public class BehaviorModelDiscovery {
	// input
	private XOCLog log;
	/**
	 * Supplies the OCBCModel that the discovery and update methods read and change, and draws
	 * every node and edge they create.
	 */
	private ModelLayoutBuilder builder;
	/**
	 * Map supplied by the caller; discoverActivityNodes puts each activity name with its generated
	 * node id into it.
	 */
	private Map<String, String> nodeNameVSNodeId;
	private FilterFunction filter = new FilterFunction();

	// static information for cardinality constraints
	private Map<String, Map<String, List<String>>> activityEdgeVSEventVSPrecedenceEventList = new HashMap<>();
	/**
	 * Per activity edge id, each source event id maps to the ids of target events that share an
	 * object and do not come before it; the precedence twin above, filled in the same steps, holds
	 * the earlier ones.
	 */
	private Map<String, Map<String, List<String>>> activityEdgeVSEventVSResponseEventList = new HashMap<>();
	/**
	 * Source activity name, then target activity name, then constraint type, lead to the ids of
	 * the classes or class relations through which that constraint was found;
	 * addActivityConstraint fills it, and a list longer than one marks brother relations.
	 */
	private Map<String, Map<String, Map<String, List<String>>>> refActivityVSTarActivityVSTypeVSConstraintList = new HashMap<>();
	/**
	 * Per activity edge id, the constraint-to-instance-count map the model derives from that
	 * edge's cardinality pairs.
	 */
	private Map<String, Map<String, Integer>> activityEdgeVSConstraintVSInstanceNum = new HashMap<>();
	/**
	 * Ids of activity edges whose source, target and constraint type had already been found
	 * through another class or relation; the first such edge is not listed, only the later ones.
	 */
	private List<String> brotherRelationIdList = new ArrayList<>();
	/**
	 * Appended to every generated node and edge id and incremented after each use, so ids stay
	 * distinct; it is a boxed Integer, so it must be set before an id is generated or unboxing
	 * throws.
	 */
	private Integer idCounter;

	// static information for cardinality Confidence
	private Map<String, Double> activityConstraintVSConfidence = new HashMap<>();

	// variant information for creating possible solutions
	private Map<String, Map<Long, Integer>> constraintSourceIdVSVariantVSNum = new HashMap<>();
	/**
	 * Each of these maps goes from a constraint source id to a mask of allowed variants (1 to 511)
	 * and the metric computed for it; transformCardinalityPairListToSolutionVSMetrics replaces an
	 * id's inner maps on each call.
	 */
	private Map<String, Map<Long, Double>> constraintSourceIdVSSolutionVSFitness = new HashMap<>();
	private Map<String, Map<Long, Double>> constraintSourceIdVSSolutionVSPrecision = new HashMap<>();
	/**
	 * Gets an empty inner map per id and is never given values, so its per-mask lookups return
	 * null.
	 */
	private Map<String, Map<Long, Double>> constraintSourceIdVSSolutionVSGeneralization = new HashMap<>();
	/**
	 * Harmonic mean of the fitness and precision stored for the same id and mask.
	 */
	private Map<String, Map<Long, Double>> constraintSourceIdVSSolutionVSCombinedMetric = new HashMap<>();
	/**
	 * Mask last chosen per constraint source id, either by the discovery methods with fixed
	 * thresholds or by updateActivityEdges with the caller's thresholds.
	 */
	private Map<String, Long> constraintSourceIdVSBestSolution = new HashMap<>();
	/**
	 * The approach of OCBCModelDiscovery's default, kept by the constructor without an approach.
	 */
	private String approachName = "constraintVariantApproach";
	/**
	 * These four maps keep, per constraint source id, what updateActivityEdges needs to redraw
	 * edges: whether the intermediary is a class (CrelOCEdge) or a class relation (CrelRTEdge),
	 * the two activity node ids, and the intermediary id.
	 */
	private Map<String, String> constraintSourceIdVSIntermediaryType = new HashMap<>();
	private Map<String, String> constraintSourceIdVSSourceId = new HashMap<>();
	private Map<String, String> constraintSourceIdVSTargetId = new HashMap<>();
	private Map<String, String> constraintSourceIdVSIntermediaryId = new HashMap<>();
	/**
	 * The event bindings of each constraint source id, handed to the edges updateActivityEdges
	 * rebuilds from it.
	 */
	private Map<String, Map<String, List<String>>> constraintSourceIdVSEventVSPrecedenceEventList = new HashMap<>();
	/**
	 * Twin of the precedence map above, holding per source event the target events that do not
	 * come before it.
	 */
	private Map<String, Map<String, List<String>>> constraintSourceIdVSEventVSResponseEventList = new HashMap<>();

	/**
	 * Keeps the default approach; idCounter stays null until setIdCounter is called.
	 */
	public BehaviorModelDiscovery(XOCLog log, ModelLayoutBuilder builder, Map<String, String> nodeNameVSNodeId) {
		this.log = log;
		this.builder = builder;
		this.nodeNameVSNodeId = nodeNameVSNodeId;
	}

	/**
	 * A name other than the two compared in the discovery methods leaves every constraint type
	 * list empty, so no scores, metadata or edges are added.
	 */
	public BehaviorModelDiscovery(XOCLog log, ModelLayoutBuilder builder, Map<String, String> nodeNameVSNodeId,
			String approachName) {
		this.log = log;
		this.builder = builder;
		this.nodeNameVSNodeId = nodeNameVSNodeId;
		this.approachName = approachName;
	}

	/**
	 * The value given here is the suffix of the next generated id.
	 */
	public void setIdCounter(Integer idCounter) {
		this.idCounter = idCounter;
	}

	/**
	 * Returns the counter after all ids generated so far, so a caller can continue numbering from
	 * it.
	 */
	public Integer getIdCounter() {
		return this.idCounter;
	}

	/**
	 * discover all activities in the event log;
	 * add activities on the canvas as nodes;
	 */
	public void discoverActivityNodes() {
		// Each activity name gets the node id name plus counter, for example 'pay' with counter 7
		// becomes 'pay7' and the counter moves to 8; the node is placed at a random point in a
		// 1000 by 1000 area with sizes 55.0 and 65.0.
		for (String activity : log.generateActivityNameList()) {
			// create activity nodes
			String activityNodeId = activity + this.idCounter++;
			nodeNameVSNodeId.put(activity, activityNodeId);
			this.builder.addNode("ActivityCell", activity, activityNodeId, Math.random() * 1000, Math.random() * 1000,
					55.0, 65.0);
		}
	}

	/**
	 * discover ActivityEdge for two activities connecting one class;
	 * including relationship and computing metrics
	 */
	public void discoverActivityEdgeByClass(String sourceActivityName, String sourceActivityNodeId,
			String targetActivityName, String targetActivityNodeId, String className, String classId) {
		// For each source-activity event, counts the target-activity events that share an object
		// of the given class, split into earlier and later ones; the list of (earlier, later)
		// pairs drives the choice of constraint types.
		OCBCModel model = this.builder.getModel();

		// metrics
		List<Pair<Integer, Integer>> acticvityCardinalityPairList = new ArrayList<>();
		// Source event id to earlier or later target event ids; these same two map objects are
		// later stored under the constraint source id and under every edge created here.
		Map<String, List<String>> eventVSPrecedenceEventList = new HashMap<>();
		Map<String, List<String>> eventVSResponseEventList = new HashMap<>();

		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~
		long microsecond = 1;
		// Times the counting phase and logs it through RunningTime; microsecond is 1, so the
		// logged values are plain milliseconds.
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("specify the number for variants start time: " + startTime / microsecond,
				true, "D:\\timeDiscovery.txt");
		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~

		// filter events
		for (XOCEvent sourceEvent : filter.filterEvents(log.getAllEvents(), null, sourceActivityName, 5)) {
			// get the basic information of the source event
			String sourceEventId = sourceEvent.getAttributes().get("id").toString();
			// The lists hold ids, and contains() keeps each target event once, even when several
			// shared objects link it to this source event.
			List<String> precedenceEventIdList = new ArrayList<>();
			List<String> responseEventIdList = new ArrayList<>();
			// Only objects of the given class link events; for each such object, the inner loops
			// go through every target-activity event in the log and every object of that class on
			// it.
			for (XOCObject sourceObject : filter.filterObjects(sourceEvent.getRelatedObjects(), className)) {
				String objectId = sourceObject.getAttributes().get("id").toString();
				for (XOCEvent targetEvent : filter.filterEvents(log.getAllEvents(), null, targetActivityName, 5)) {
					String targetEventId = targetEvent.getAttributes().get("id").toString();
					for (XOCObject targetObject : filter.filterObjects(targetEvent.getRelatedObjects(), className)) {
						// Two events are linked when they share an object id.
						if (objectId.equals(targetObject.getAttributes().get("id").toString())) {
							// Position in the full event list decides order: a target event placed
							// before the source event counts as preceding it, and any other counts
							// as responding.
							if (log.getAllEvents().indexOf(sourceEvent) > log.getAllEvents().indexOf(targetEvent)) {
								if (!precedenceEventIdList.contains(targetEventId)) {
									precedenceEventIdList.add(targetEventId);
								}
							} else {
								if (!responseEventIdList.contains(targetEventId)) {
									responseEventIdList.add(targetEventId);
								}
							}
						}
					}
				}
			}
			// Example: a source event whose shared object also appears on one earlier and two
			// later target events gives the pair (1, 2).
			acticvityCardinalityPairList.add(new Pair<Integer, Integer>(precedenceEventIdList.size(),
					responseEventIdList.size()));
			eventVSPrecedenceEventList.put(sourceEventId, precedenceEventIdList);
			eventVSResponseEventList.put(sourceEventId, responseEventIdList);
		}

		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("specify the number for variants  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~specify the number for variants duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile("search best solution start time: " + (System.currentTimeMillis()) / microsecond, false, "D:\\timeDiscovery.txt");
		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~

		List<String> constraintTypeList = new ArrayList<>();
		// The default approach scores all variant masks and keeps the constraint types of the best
		// one; the other approach name compared below takes every constraint type the model gives
		// a confidence for.
		if (this.approachName.equals("constraintVariantApproach")) {
			// The id is source node id, class id and target node id joined by '-', so node ids
			// 'A3' and 'B4' with class 'C1' give 'A3-C1-B4'. Computing the types also records this
			// id's metrics and best mask.
			String constraintSourceId = sourceActivityNodeId + "-" + classId + "-" + targetActivityNodeId;
			constraintTypeList = this.transformCardinalityPairListToConstraintTypeList(constraintSourceId,
					acticvityCardinalityPairList);
			
			// Recorded so updateActivityEdges can redraw this id's edges as activity edges linked
			// to a class.
			this.constraintSourceIdVSIntermediaryType.put(constraintSourceId, "CrelOCEdge");
			this.constraintSourceIdVSSourceId.put(constraintSourceId, sourceActivityNodeId);
			this.constraintSourceIdVSTargetId.put(constraintSourceId, targetActivityNodeId);
			this.constraintSourceIdVSIntermediaryId.put(constraintSourceId, classId);
			this.constraintSourceIdVSEventVSPrecedenceEventList.put(constraintSourceId, eventVSPrecedenceEventList);
			this.constraintSourceIdVSEventVSResponseEventList.put(constraintSourceId, eventVSResponseEventList);

		} else if (this.approachName.equals("◇")) {
			constraintTypeList = new ArrayList<>(
					model.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList)
							.keySet());
		}

		for (String constraintType : constraintTypeList) {

			// add new behavioral relationships into refActivityVSTarActivityVSTypeVSConstraintsList
			boolean flag = this.addActivityConstraint(sourceActivityName, targetActivityName, constraintType, classId);
			// Only a constraint type not yet found for these two activities through this class
			// leads to a new edge; repeating the same pair and class adds nothing and uses no
			// counter value.
			if (flag) {

				// (v) static information
				Map<String, Integer> constraintVSInstanceNum = model
						.transformCardinalityPairListToConstraintVSNumMap(acticvityCardinalityPairList);
				// The edge id uses the activity names, the type and a fresh counter value, for
				// example 'pay-X-ship12' for type X; the counter advances once per new constraint.
				String activityEdgeId = sourceActivityName + "-" + constraintType + "-" + targetActivityName
						+ this.idCounter++;
				// The three edge maps are filled together, so they keep the same keys.
				if (!activityEdgeVSEventVSPrecedenceEventList.containsKey(activityEdgeId)) {
					activityEdgeVSEventVSPrecedenceEventList.put(activityEdgeId, eventVSPrecedenceEventList);
					activityEdgeVSEventVSResponseEventList.put(activityEdgeId, eventVSResponseEventList);
					activityEdgeVSConstraintVSInstanceNum.put(activityEdgeId, constraintVSInstanceNum);

					// (i) model structure
					if (constraintType != null) {
						// Registers the ordered node pair with the type in the model, then draws
						// the activity edge and the edge linking it to the class node.
						model.addSequentialActivityPair(sourceActivityNodeId, targetActivityNodeId, constraintType);
						String crelOCEdgeId = activityEdgeId + "--" + classId;
						// draw edge on the AOCCanvas
						builder.addActivityEdge(activityEdgeId, sourceActivityNodeId, targetActivityNodeId,
								constraintType, 0.0, 0.0);
						this.builder.addCrelOCEdge(crelOCEdgeId, activityEdgeId, classId, 0, 0);

						// The confidence is looked up again from the same pairs and unboxed into a
						// double, so constraintType has to be a key of that map.
						double confidence = model
								.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList)
								.get(constraintType);
						this.activityConstraintVSConfidence.put(activityEdgeId, confidence);
					}

					// The list for this source, target and type already holds this class id, so a
					// size above one means another class or relation gave the same constraint
					// earlier; only the later edges are listed as brothers.
					if (this.refActivityVSTarActivityVSTypeVSConstraintList.get(sourceActivityName)
							.get(targetActivityName).get(constraintType).size() > 1) {
						brotherRelationIdList.add(activityEdgeId);
					}

				}
			}
		}

		// ~~~~~~~~~~~~~~search best solution~~~~~~~~~~~~~~
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("search best solution  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~search best solution duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
	}

	/**
	 * discover ActivityEdge for two activities connecting two relationships;
	 * including relationship and computing metrics
	 */
	public void discoverActivityEdgeByClassRelation(String sourceActivityName, String sourceActivityNodeId,
			String targetActivityName, String targetActivityNodeId, String sourceClassName, String sourceClassNodeId,
			String targetClassName, String targetClassNodeId) {
		// Id of the relation between the two classes; discoverActivityEdges calls this method only
		// when this is not null.
		OCBCModel model = this.builder.getModel();
		String classRelationId = model.checkTwoClassesIfRelated(sourceClassNodeId, targetClassNodeId);

		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~
		long microsecond = 1;
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("specify the number for variants start time: " + startTime / microsecond,
				true, "D:\\timeDiscovery.txt");
		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~
		Map<String, List<String>> eventVSPrecedenceEventList = new HashMap<>();
		Map<String, List<String>> eventVSResponseEventList = new HashMap<>();
		List<Pair<Integer, Integer>> acticvityCardinalityPairList = new ArrayList<>();
		// Objects are resolved through the object model of the last event, so every related object
		// id of a source object must be in it, or the class lookup below throws.
		XOCObjectModel objectModel = log.getLastEvent().getObjectModel();
		Map<String, XOCObject> idVSObjectMap = objectModel.getIdVSObjectMap();
		// Same counting as discoverActivityEdgeByClass, but a source object of the source class
		// reaches target events through its related objects of the target class, using each
		// related object's own event list instead of scanning the log.
		for (XOCEvent sourceEvent : filter.filterEvents(log.getAllEvents(), null, sourceActivityName, 5)) {

			String sourceEventId = sourceEvent.getAttributes().get("id").toString();
			List<String> precedenceEventIdList = new ArrayList<>();
			List<String> responseEventIdList = new ArrayList<>();
			// filter source objects which belong to source class and related with target objects
			for (XOCObject sourceObject : filter.filterObjects(sourceEvent.getRelatedObjects(), sourceClassName)) {
				List<String> relatedObjectIdOfSourceObjectList = sourceObject.getRelatedObjectIdList();
				for (String relatedObjectIdOfSourceObject : relatedObjectIdOfSourceObjectList) {
					XOCObject relatedObjectOfSourceObject = idVSObjectMap.get(relatedObjectIdOfSourceObject);
					// Only related objects whose 'class' attribute equals the target class name
					// are followed.
					String objectClass = relatedObjectOfSourceObject.getAttributes().get("class").toString();
					if (objectClass.equals(targetClassName)) {
						for (XOCEvent targetEvent : filter.filterEvents(
								relatedObjectOfSourceObject.getRelatedEventList(), null, targetActivityName, 5)) {
							String targetEventId = targetEvent.getAttributes().get("id").toString();
							// Here order numbers decide order: a target event with a smaller order
							// number is preceding, and one with an equal or larger number is
							// responding.
							if (sourceEvent.getOrderNum() > targetEvent.getOrderNum()) {
								if (!precedenceEventIdList.contains(targetEventId)) {
									precedenceEventIdList.add(targetEventId);
								}
							} else {

								if (!responseEventIdList.contains(targetEventId)) {
									responseEventIdList.add(targetEventId);
								}

							}
						}
					}
				}
			}
			acticvityCardinalityPairList.add(new Pair<Integer, Integer>(precedenceEventIdList.size(),
					responseEventIdList.size()));
			eventVSPrecedenceEventList.put(sourceEventId, precedenceEventIdList);
			eventVSResponseEventList.put(sourceEventId, responseEventIdList);
		}

		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("specify the number for variants  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~specify the number for variants duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile("search best solution start time: " + (System.currentTimeMillis()) / microsecond, false, "D:\\timeDiscovery.txt");
		// ~~~~~~~~~~~~~~specify the number for variants~~~~~~~~~~~~~~

		List<String> constraintTypeList = new ArrayList<>();
		if (this.approachName.equals("constraintVariantApproach")) {
			// Built like the class case, but with the relation id in the middle, so the same two
			// nodes give different ids through a class and through a relation.
			String constraintSourceId = sourceActivityNodeId + "-" + classRelationId + "-" + targetActivityNodeId;
			constraintTypeList = this.transformCardinalityPairListToConstraintTypeList(constraintSourceId,
					acticvityCardinalityPairList);

			// Marks the id so updateActivityEdges redraws it with an edge to the class relation.
			this.constraintSourceIdVSIntermediaryType.put(constraintSourceId, "CrelRTEdge");
			this.constraintSourceIdVSSourceId.put(constraintSourceId, sourceActivityNodeId);
			this.constraintSourceIdVSTargetId.put(constraintSourceId, targetActivityNodeId);
			this.constraintSourceIdVSIntermediaryId.put(constraintSourceId, classRelationId);
			this.constraintSourceIdVSEventVSPrecedenceEventList.put(constraintSourceId, eventVSPrecedenceEventList);
			this.constraintSourceIdVSEventVSResponseEventList.put(constraintSourceId, eventVSResponseEventList);

		} else if (this.approachName.equals("◇")) {
			constraintTypeList = new ArrayList<>(
					model.transformCardinalityPairListToActivityTypeVSConfidence(acticvityCardinalityPairList)
							.keySet());
		}

		for (String constraintType : constraintTypeList) {

			// add new behavioral relationships into refActivityVSTarActivityVSTypeVSConstraintsList
			boolean flag = this.addActivityConstraint(sourceActivityName, targetActivityName, constraintType,
					classRelationId);
			// Same rule as the class case: only a type that is new for this activity pair and
			// relation creates an edge.
			if (flag) {
				// (v) static infomation
				Map<String, Integer> constraintVSInstanceNum = model
						.transformCardinalityPairListToConstraintVSNumMap(acticvityCardinalityPairList);
				String activityEdgeId = sourceActivityName + "-" + constraintType + "-" + targetActivityName
						+ this.idCounter++;
				if (!activityEdgeVSEventVSPrecedenceEventList.containsKey(activityEdgeId)) {
					activityEdgeVSEventVSPrecedenceEventList.put(activityEdgeId, eventVSPrecedenceEventList);
					activityEdgeVSEventVSResponseEventList.put(activityEdgeId, eventVSResponseEventList);
					activityEdgeVSConstraintVSInstanceNum.put(activityEdgeId, constraintVSInstanceNum);

					// No confidence is stored for edges found through a class relation, so
					// getBehavioralConstraintVSConfidence only has class-based edges.
					if (constraintType != null) {
						model.addSequentialActivityPair(sourceActivityNodeId, targetActivityNodeId, constraintType);

						// (i) model structure
						model.addSequentialActivityPair(sourceActivityNodeId, targetActivityNodeId, constraintType);
						String crelOCEdgeId = activityEdgeId + "--" + classRelationId;
						// draw edge on the AOCCanvas
						builder.addActivityEdge(activityEdgeId, sourceActivityNodeId, targetActivityNodeId,
								constraintType, 0.0, 0.0);
						// Links the activity edge to the class relation instead of to a class.
						this.builder.addCrelRTEdge(crelOCEdgeId, activityEdgeId, classRelationId, 0, 0);

					}
					if (this.refActivityVSTarActivityVSTypeVSConstraintList.get(sourceActivityName)
							.get(targetActivityName).get(constraintType).size() > 1) {
						brotherRelationIdList.add(activityEdgeId);
					}
				}
			}
		}
		// ~~~~~~~~~~~~~~search best solution~~~~~~~~~~~~~~
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("search best solution  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~search best solution duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
	}

	/**
	 * discover ActivityEdges for each two activities;
	 */
	public void discoverActivityEdges() {
		OCBCModel model = this.builder.getModel();
		// Every pair of activity–class links is tried in both orders, so for activities A and B
		// both A to B and B to A are searched.
		for (AOCEdge sourceAOCEdge : model.getAllAOCRelations()) {

			String sourceClassNodeId = sourceAOCEdge.getClassNode().getID().toString();
			String sourceClassName = sourceAOCEdge.getClassNode().getNodeName();
			String sourceActivityName = sourceAOCEdge.getActivityNode().getNodeName();
			String sourceActivityNodeId = sourceAOCEdge.getActivityNode().getID().toString();

			for (AOCEdge targetAOCEdge : model.getAllAOCRelations()) {
				String targetClassNodeId = targetAOCEdge.getClassNode().getID().toString();
				String targetClassName = targetAOCEdge.getClassNode().getNodeName();
				String targetActivityName = targetAOCEdge.getActivityNode().getNodeName();
				String targetActivityNodeId = targetAOCEdge.getActivityNode().getID().toString();
				// Links of the same activity node are skipped, so an activity is never paired with
				// itself.
				if (!sourceActivityNodeId.equals(targetActivityNodeId)) {
					if (sourceClassNodeId.equals(targetClassNodeId)) {
						// if two activities relate with one class, then they can both
						// generate behavior constraints of each other via the class
						discoverActivityEdgeByClass(sourceActivityName, sourceActivityNodeId, targetActivityName,
								targetActivityNodeId, sourceClassName, sourceClassNodeId);
					} else {
						// Links to different classes count only when the model finds a relation
						// between those classes; otherwise the pair yields nothing.
						if (model.checkTwoClassesIfRelated(sourceClassNodeId, targetClassNodeId) != null) {
							discoverActivityEdgeByClassRelation(sourceActivityName, sourceActivityNodeId,
									targetActivityName, targetActivityNodeId, sourceClassName, sourceClassNodeId,
									targetClassName, targetClassNodeId);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the activity edges from the stored scores under new thresholds. It clears the
	 * model's activity, class and class-relation edges, chooses each constraint source id's best
	 * mask again, converts it to constraint types, and draws one activity edge plus its link per
	 * type. New edge ids use node ids instead of activity names and take fresh counter values.
	 * Earlier entries in the event-binding maps stay, and the brother, confidence and
	 * instance-count maps are not updated. Returns the model the builder holds.
	 */
	public OCBCModel updateActivityEdges(double fitnessThreshold, double precisionThreshold,
			double generalizationThreshold) {
		OCBCModel model = this.builder.getModel();
		model.getAllActivityRelations().clear();
		model.getAllCrelOCRelations().clear();
		model.getAllCrelRTRelations().clear();
		// Only ids scored by the default approach are here, and each must have been registered by
		// a discovery method, since its intermediary type is compared below; under the other
		// approach the clearing leaves no activity edges.
		for (String constraintSourceId : this.constraintSourceIdVSSolutionVSFitness.keySet()) {
			Long bestSolution = searchBestSolution(constraintSourceId, fitnessThreshold, precisionThreshold,
					generalizationThreshold);
			List<String> constraintTypeList = new ArrayList<>();
			// The list starts empty, as the conversion requires for any entry it already holds.
			transformSolutionIntoConstraintTypeList(bestSolution, constraintTypeList);
			constraintSourceIdVSBestSolution.put(constraintSourceId, bestSolution);
			// regroup ModelComponent from constraintSourceId
			// (sourceActivityNodeId + "-" + intermediaryId + "-" + targetActivityNodeId)
			for (String constraintType : constraintTypeList) {
				String sourceActivityNodeId = this.constraintSourceIdVSSourceId.get(constraintSourceId);
				String intermediaryId = this.constraintSourceIdVSIntermediaryId.get(constraintSourceId);
				String targetActivityNodeId = this.constraintSourceIdVSTargetId.get(constraintSourceId);
				System.out.println("sourceActivityNodeId: " + sourceActivityNodeId);
				System.out.println("intermediaryId: " + intermediaryId);
				System.out.println("targetActivityNodeId: " + targetActivityNodeId);

				String intermediaryType = this.constraintSourceIdVSIntermediaryType.get(constraintSourceId);
				// For example, node ids 'A3' and 'B4' with type X and counter 20 give 'A3-X-B420'.
				String activityEdgeId = sourceActivityNodeId + "-" + constraintType + "-" + targetActivityNodeId
						+ this.idCounter++;
				// The new id gets the event bindings of its constraint source id (the discovery
				// result holds these maps).
				activityEdgeVSEventVSPrecedenceEventList.put(activityEdgeId,
						constraintSourceIdVSEventVSPrecedenceEventList.get(constraintSourceId));
				activityEdgeVSEventVSResponseEventList.put(activityEdgeId,
						constraintSourceIdVSEventVSResponseEventList.get(constraintSourceId));
				// An intermediary type other than these two draws nothing, though the event
				// bindings above are already stored for the new id.
				if (intermediaryType.equals("CrelOCEdge")) {
					String crelOCEdgeId = activityEdgeId + "--" + intermediaryId;
					// draw edge on the AOCCanvas
					this.builder.addActivityEdge(activityEdgeId, sourceActivityNodeId, targetActivityNodeId,
							constraintType, 0.0, 0.0);
					this.builder.addCrelOCEdge(crelOCEdgeId, activityEdgeId, intermediaryId, 0, 0);
				} else if (intermediaryType.equals("CrelRTEdge")) {
					String crelRTEdgeId = activityEdgeId + "--" + intermediaryId;
					// draw edge on the AOCCanvas
					this.builder.addActivityEdge(activityEdgeId, sourceActivityNodeId, targetActivityNodeId,
							constraintType, 0.0, 0.0);
					this.builder.addCrelRTEdge(crelRTEdgeId, activityEdgeId, intermediaryId, 0, 0);
				}

			}
		}
		return model;

	}

	/**
	 * transform the cardinality pair list of activity instances into
	 * the constraint types of the solution searchBestSolution keeps:
	 * among the solutions reaching the thresholds, the one with the fewest variants;
	 */
	public List<String> transformCardinalityPairListToConstraintTypeList(String constraintClassId,
			List<Pair<Integer, Integer>> activityCardinalityPairList) {
		// ~~~~~~~~~~~~~~transformCardinalityPairListToSolutionVSMetrics~~~~~~~~~~~~~~
		long microsecond = 1;
		// Each phase below is timed from the previous phase's end and logged through RunningTime.
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("transformCardinalityPairListToSolutionVSMetrics start time: " + startTime / microsecond,
				true, "D:\\timeDiscovery.txt");
		// Fills the metric maps for this id and must run before the search, which reads them; the
		// search then uses fitness 1, precision 0.5, and 0.5 for generalization, which is not
		// applied.
		transformCardinalityPairListToSolutionVSMetrics(constraintClassId, activityCardinalityPairList);
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("transformCardinalityPairListToSolutionVSMetrics  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~transformCardinalityPairListToSolutionVSMetrics duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
		
		// ~~~~~~~~~~~~~~search best solution~~~~~~~~~~~~~~
		Long bestSolution = searchBestSolution(constraintClassId, 1, 0.5, 0.5);
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("searchBestSolution  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~searchBestSolution duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
		// ~~~~~~~~~~~~~~transformSolutionIntoConstraintTypeList~~~~~~~~~~~~~~
		List<String> constraintTypeList = new ArrayList<>();
		// Only the most restrictive types that admit every variant of the chosen mask remain.
		transformSolutionIntoConstraintTypeList(bestSolution, constraintTypeList);
		durationTime = (System.currentTimeMillis() - startTime) / microsecond;
		startTime = System.currentTimeMillis();
		RunningTime.writeTimeInformationIntoFile("transformSolutionIntoConstraintTypeList  end time: "
				+ System.currentTimeMillis() / microsecond, false, "D:\\timeDiscovery.txt");
		RunningTime.writeTimeInformationIntoFile(
				"~~~~~~~~~~~~~~transformSolutionIntoConstraintTypeList duration time: " + durationTime, false,
				"D:\\timeDiscovery.txt");
		// Stored so callers can read the chosen mask, as main does.
		this.constraintSourceIdVSBestSolution.put(constraintClassId, bestSolution);

		return constraintTypeList;
	}

	/**
	 * transform the cardinality pair list of activity instances into
	 * the metrics of every possible solution
	 * including: the statistics of cardinality instances,
	 * fitness, precision and their harmonic mean for each solution;
	 */
	public void transformCardinalityPairListToSolutionVSMetrics(String constraintClassId,
			List<Pair<Integer, Integer>> acticvityCardinalityPairList) {

		// count the number of instances for different existential cardinalities
		int beforeZeroAndAfterZero = 0;
		// Nine counters, one per cell of a 3 by 3 grid: earlier count 0, 1 or at least 2, against
		// later count 0, 1 or at least 2.
		int beforeOneAndAfterZero = 0;
		int beforeMultipleAndAfterZero = 0;
		int beforeZeroAndAfterOne = 0;
		int beforeOneAndAfterOne = 0;
		int beforeMultipleAndAfterOne = 0;
		int beforeZeroAndAfterMultiple = 0;
		int beforeOneAndAfterMultiple = 0;
		int beforeMultipleAndAfterMultiple = 0;
		int acticvityCardinalityBefore = 0;
		int acticvityCardinalityAfter = 0;

		// Each pair falls into exactly one cell; for example (3, 1) has an earlier count of at
		// least 2 and a later count of 1, so beforeMultipleAndAfterOne grows. Negative counts
		// match no branch and are not counted.
		for (Pair<Integer, Integer> acticvityCardinalityPair : acticvityCardinalityPairList) {
			acticvityCardinalityBefore = acticvityCardinalityPair.getFirst();
			acticvityCardinalityAfter = acticvityCardinalityPair.getSecond();
			if (acticvityCardinalityBefore == 0 && acticvityCardinalityAfter == 0) {
				beforeZeroAndAfterZero++;
			} else if (acticvityCardinalityBefore == 1 && acticvityCardinalityAfter == 0) {
				beforeOneAndAfterZero++;
			} else if (acticvityCardinalityBefore >= 2 && acticvityCardinalityAfter == 0) {
				beforeMultipleAndAfterZero++;
			} else if (acticvityCardinalityBefore == 0 && acticvityCardinalityAfter == 1) {
				beforeZeroAndAfterOne++;
			} else if (acticvityCardinalityBefore == 1 && acticvityCardinalityAfter == 1) {
				beforeOneAndAfterOne++;
			} else if (acticvityCardinalityBefore >= 2 && acticvityCardinalityAfter == 1) {
				beforeMultipleAndAfterOne++;
			} else if (acticvityCardinalityBefore == 0 && acticvityCardinalityAfter >= 2) {
				beforeZeroAndAfterMultiple++;
			} else if (acticvityCardinalityBefore == 1 && acticvityCardinalityAfter >= 2) {
				beforeOneAndAfterMultiple++;
			} else if (acticvityCardinalityBefore >= 2 && acticvityCardinalityAfter >= 2) {
				beforeMultipleAndAfterMultiple++;
			}

		}
		// This order fixes variant positions 0 to 8, with the earlier count varying fastest:
		// position = 3 × later cell + earlier cell, so (1, at least 2) is position 7.
		// transformSolutionIntoModelVariantArray writes masks in the same position order.
		double[] logVariantArray = { beforeZeroAndAfterZero, beforeOneAndAfterZero, beforeMultipleAndAfterZero,
				beforeZeroAndAfterOne, beforeOneAndAfterOne, beforeMultipleAndAfterOne, beforeZeroAndAfterMultiple,
				beforeOneAndAfterMultiple, beforeMultipleAndAfterMultiple, };
		// Reused for each mask; each conversion rewrites all nine entries, so nothing carries over
		// between masks.
		boolean[] modelVariantArray = new boolean[9];
		MetricFormular computingMetric = new MetricFormular();
		// Fresh inner maps replace any scores stored earlier for this id.
		this.constraintSourceIdVSSolutionVSFitness.put(constraintClassId, new HashMap<>());
		this.constraintSourceIdVSSolutionVSPrecision.put(constraintClassId, new HashMap<>());
		this.constraintSourceIdVSSolutionVSGeneralization.put(constraintClassId, new HashMap<>());
		this.constraintSourceIdVSSolutionVSCombinedMetric.put(constraintClassId, new HashMap<>());
		// Masks 1 to 511 cover every nonempty subset of the nine variants; 2^9 is 512, and mask 0,
		// which allows no variant, is never scored.
		for (long solution = 1; solution < (int) Math.pow(2, 9); solution++) {
			transformSolutionIntoModelVariantArray(solution, modelVariantArray);
			// Fitness and precision come from MetricFormular, given the nine allowed flags and the
			// nine observed counts; the precision call gets 1 as its number threshold.
			double fitness = computingMetric.computeFitnessBasic(9, modelVariantArray, logVariantArray);
			double precision = computingMetric.computePrecisionWithNumThreshold(9, modelVariantArray, logVariantArray, 1);
			// Harmonic mean: fitness 1 and precision 0.5 give 2 / (1 + 2) ≈ 0.667. If either is 0,
			// its reciprocal is infinite and the mean is 0.0.
			double harmonicMean = 2.0 / (1.0 / fitness + 1.0 / precision);
			this.constraintSourceIdVSSolutionVSFitness.get(constraintClassId).put(solution, fitness);
			this.constraintSourceIdVSSolutionVSPrecision.get(constraintClassId).put(solution, precision);
			this.constraintSourceIdVSSolutionVSCombinedMetric.get(constraintClassId).put(solution, harmonicMean);

		}

	}

	/**
	 * Reads the fitness, precision and combined-metric maps for the id, so
	 * transformCardinalityPairListToSolutionVSMetrics must have run for it; an id that was never
	 * scored makes the first lookup fail.
	 */
	public Long searchBestSolution(String constraintSourceId, double fitnessThreshold, double precisionThreshold,
			double generalizationThreshold) {
		// 511 allows all nine variants. It is returned when no candidate reaches the fitness and
		// precision thresholds, including when the id has no candidates. Among the candidates that
		// reach them, the one allowing the fewest variants wins, then the higher combined metric;
		// among equal scores the first one in HashMap iteration order. At fitness 1 this is the mask
		// of exactly the observed variants, and a lower fitness lets rare variants go as noise.
		// Generalization is not computed, so its threshold is not applied.
		Long bestSolution = (long) 511;
		// 10 is above the largest possible count of 9, so the first candidate that reaches both
		// thresholds always replaces the default.
		int bestVariantNum = 10;
		double bestCombinedMetric = 0;
		for (Long candidateSolution : this.constraintSourceIdVSSolutionVSFitness.get(constraintSourceId).keySet()) {
			double fitnessCandidate = this.constraintSourceIdVSSolutionVSFitness.get(constraintSourceId)
					.get(candidateSolution);
			double precisionCandidate = this.constraintSourceIdVSSolutionVSPrecision.get(constraintSourceId)
					.get(candidateSolution);
			double combinedMetricCandidate = this.constraintSourceIdVSSolutionVSCombinedMetric.get(constraintSourceId)
					.get(candidateSolution);
			// Number of allowed variants; for example, mask 384 (binary 110000000) allows 2.
			int variantNum = Long.bitCount(candidateSolution);
			if (fitnessCandidate >= fitnessThreshold && precisionCandidate >= precisionThreshold
					&& (variantNum < bestVariantNum
							|| variantNum == bestVariantNum && bestCombinedMetric < combinedMetricCandidate)) {
				bestSolution = candidateSolution;
				bestVariantNum = variantNum;
				bestCombinedMetric = combinedMetricCandidate;
			}
		}

		return bestSolution;
	}

	/**
	 * transform one solution from one long type into the array of boolean parameters
	 */
	public void transformSolutionIntoModelVariantArray(Long solution, boolean[] modelVariantArray) {
		// Bit i, counted from the lowest, sets array position 8 - i, so the highest bit (256) is
		// position 0 and the lowest bit is position 8; for example, 384 sets positions 0 and 1 and
		// clears the rest. Bits above the ninth are ignored, and the array needs at least nine
		// entries.
		Long getBit = 0x0001L;
		for (int i = 0; i < 9; i++) {
			if ((((solution & getBit) != 0))) {
				modelVariantArray[8 - i] = true;
			} else {
				modelVariantArray[8 - i] = false;
			}
			getBit = getBit << 1;
		}
	}

	/**
	 * transform one solution from the binary number into the list of constraint variant
	 */
	public void transformSolutionIntoPossibleVariantList(Long solution, List<String> modelVariantList) {
		// Uses the same bit order as transformSolutionIntoModelVariantArray, but names are
		// appended from position 8 down to 0, so the list runs from the lowest bit up; the list is
		// appended to, not cleared.
		Long getBit = 0x0001L;
		for (int i = 0; i < 9; i++) {
			if ((((solution & getBit) != 0))) {
				// mxConstants.constraintVariantList needs at least nine names.
				String allowedVariant = mxConstants.constraintVariantList.get(8 - i);
				modelVariantList.add(allowedVariant);
			}
			getBit = getBit << 1;
		}
	}

	/**
	 * transform one solution from the list of constraint variant into the list of constraint type;
	 */
	public void transformSolutionIntoConstraintTypeList(Long solution, List<String> minimalConstraintTypeList) {
		// Keeps the most restrictive constraint types whose allowed variants include every variant
		// of the mask. A type is skipped if an already kept type allows a subset of its variants,
		// and kept types that allow a superset of its variants are dropped when it is added.
		List<String> allowedVariantListBySolution = new ArrayList<>();
		transformSolutionIntoPossibleVariantList(solution, allowedVariantListBySolution);
		for (String constraintType : mxConstants.constraintTypeVSVariantList.keySet()) {
			List<String> allowedVariantListByConstraintType = mxConstants.constraintTypeVSVariantList
					.get(constraintType);
			// Only types admitting all variants of the mask are candidates; for mask 511, only
			// types that allow all nine.
			if (allowedVariantListByConstraintType.containsAll(allowedVariantListBySolution)) {
				List<String> removedConstraintTypeList = new ArrayList<>();
				boolean addedFlag = true;
				// Example: the list holds [X] with X allowing {a, b}, and Y allowing {a} arrives;
				// X's list contains Y's, so X is marked for removal and Y is added, giving [Y].
				// Lists that contain each other hit the first branch, so the type met first stays.
				for (String addedConstraintType : minimalConstraintTypeList) {
					List<String> allowedVariantListByAddedConstraintType = mxConstants.constraintTypeVSVariantList
							.get(addedConstraintType);
					if (allowedVariantListByConstraintType.containsAll(allowedVariantListByAddedConstraintType)) {
						addedFlag = false;
						break;
					} else if (allowedVariantListByAddedConstraintType.containsAll(allowedVariantListByConstraintType)) {
						// the already added type is less restrictive, so drop it
						removedConstraintTypeList.add(addedConstraintType);
						addedFlag = true;
					} else {
						addedFlag = true;
					}
				}
				// addedFlag stays true unless the loop broke; entries already in the list must be
				// keys of constraintTypeVSVariantList, since their variant lists are looked up.
				if (addedFlag) {
					minimalConstraintTypeList.add(constraintType);
				}
				// Removal runs after the loop so the list is not changed while it is being
				// iterated.
				minimalConstraintTypeList.removeAll(removedConstraintTypeList);
			}
		}
	}

	/**
	 * add new activity constraint into the known constraint list;
	 * return whether the added constraint was not known before;
	 */
	public boolean addActivityConstraint(String referenceActivity, String targetActivity, String activityType,
			String intermediateId) {
		// Creates the nested maps for a new reference activity, target activity or type on first
		// use.
		boolean flag = false;
		if (!this.refActivityVSTarActivityVSTypeVSConstraintList.containsKey(referenceActivity)) {
			this.refActivityVSTarActivityVSTypeVSConstraintList.put(referenceActivity, new HashMap<>());
		}
		if (!this.refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).containsKey(targetActivity)) {
			this.refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).put(targetActivity,
					new HashMap<>());
		}
		if (!this.refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity)
				.containsKey(activityType)) {
			this.refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity)
					.put(activityType, new ArrayList<>());
		}

		// Each intermediary id is stored once; adding it again returns false, which stops the
		// discovery methods from creating a second edge for it.
		if (!this.refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity)
				.get(activityType).contains(intermediateId)) {
			this.refActivityVSTarActivityVSTypeVSConstraintList.get(referenceActivity).get(targetActivity)
					.get(activityType).add(intermediateId);
			flag = true;
		}
		return flag;
	}

	/**
	 * These getters return the fields themselves, so a caller sees later updates and its changes
	 * reach this object.
	 */
	public Map<String, Map<String, List<String>>> getActivityEdgeVSEventVSPrecedenceEventList() {
		return activityEdgeVSEventVSPrecedenceEventList;
	}

	public Map<String, Map<String, List<String>>> getActivityEdgeVSEventVSResponseEventList() {
		return activityEdgeVSEventVSResponseEventList;
	}

	public Map<String, Map<String, Map<String, List<String>>>> getRefActivityVSTarActivityVSTypeVSConstraintList() {
		return refActivityVSTarActivityVSTypeVSConstraintList;
	}

	public Map<String, Map<String, Integer>> getActivityEdgeVSConstraintVSInstanceNumMap() {
		return activityEdgeVSConstraintVSInstanceNum;
	}

	public List<String> getBrotherRelationIdList() {
		return brotherRelationIdList;
	}

	/**
	 * Keys are activity edge ids from discoverActivityEdgeByClass only.
	 */
	public Map<String, Double> getBehavioralConstraintVSConfidence() {
		return this.activityConstraintVSConfidence;
	}

	public Map<String, Long> getConstraintSourceIdVSBestSolution() {
		return this.constraintSourceIdVSBestSolution;
	}

	public Map<String, Map<Long, Double>> getConstraintSourceIdVSSolutionVSFitness() {
		return this.constraintSourceIdVSSolutionVSFitness;
	}

	public Map<String, Map<Long, Double>> getConstraintSourceIdVSSolutionVSPrecision() {
		return this.constraintSourceIdVSSolutionVSPrecision;
	}

	/**
	 * Its inner maps are empty, so per-mask lookups return null.
	 */
	public Map<String, Map<Long, Double>> getConstraintSourceIdVSSolutionVSGeneralization() {
		return this.constraintSourceIdVSSolutionVSGeneralization;
	}

	public Map<String, Map<Long, Double>> getConstraintSourceIdVSSolutionVSCombinedMetric() {
		return this.constraintSourceIdVSSolutionVSCombinedMetric;
	}

	/**
	 * Runs scoring and selection on a hand-made list of 100 cardinality pairs and prints the
	 * chosen mask, its metrics and its constraint types; a null log, builder and map are enough
	 * because only the metric and selection methods run.
	 */
	public static void main(String[] args) throws Exception {
		List<Pair<Integer, Integer>> activityCardinalityPairList = new ArrayList<>();

		// Bucket counts in variant position order are 50, 20, 2, 20, 5, 0, 2, 0, 1; the loops with
		// bound 0 add nothing.
		for (int i = 0; i < 50; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(0, 0));
		}
		for (int i = 0; i < 20; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(1, 0));
		}
		for (int i = 0; i < 2; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(2, 0));
		}
		for (int i = 0; i < 20; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(0, 1));
		}
		for (int i = 0; i < 5; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(1, 1));
		}
		for (int i = 0; i < 0; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(2, 1));
		}
		for (int i = 0; i < 2; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(0, 2));
		}
		for (int i = 0; i < 0; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(1, 2));
		}
		for (int i = 0; i < 1; i++) {
			activityCardinalityPairList.add(new Pair<Integer, Integer>(2, 2));
		}
		
		List<String> constraintTypeList = new ArrayList<>();
		BehaviorModelDiscovery builder = new BehaviorModelDiscovery(null, null, null);
		constraintTypeList = builder.transformCardinalityPairListToConstraintTypeList("id", activityCardinalityPairList);
		Long bestSolution = builder.getConstraintSourceIdVSBestSolution().get("id");
		// toBinaryString drops leading zeros, so the printed digits line up with variant positions
		// only when the mask uses the highest bit; mask 7 prints as 111, meaning positions 6 to 8.
		System.out.println("bestSolution: " + Long.toBinaryString(bestSolution));
		// The mask is always a scored key, since the fallback 511 is scored too, so these
		// unboxings do not fail.
		double fitness = builder.getConstraintSourceIdVSSolutionVSFitness().get("id").get(bestSolution);
		double precision = builder.getConstraintSourceIdVSSolutionVSPrecision().get("id").get(bestSolution);
		// Boxed Double, because the generalization map has no values; null is printed here where a
		// double would throw.
		Double generalization = builder.getConstraintSourceIdVSSolutionVSGeneralization().get("id").get(bestSolution);
		System.out.println("fitness: " + fitness);
		System.out.println("precision: " + precision);
		System.out.println("generalization: " + generalization);
		System.out.println("constraintTypeList.size: " + constraintTypeList.size());

		for (String constraintType : constraintTypeList) {
			System.out.println("constraintType in main: " + constraintType);
		}

	}

}
