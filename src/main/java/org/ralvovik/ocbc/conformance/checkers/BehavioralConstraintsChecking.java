/*
 * Finds, for each checkable constraint edge of the model, the reference events whose correlated
 * target events break the constraint type. checking walks the constraints, gathers the classes
 * attached to the reference activity, and for each reference event collects target-activity events
 * reached through the event's objects, either directly by class (crel-OC) or across one object
 * relation instantiating the linked class relation (crel-RT). The collected events are split by
 * order number into before and after, and isSatisfied decides on the two counts. Both result maps
 * are rebuilt on every call.
 */
package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Behavioral constraints: for each constraint from a reference activity to a target activity, every
 * event of the reference activity must have the right number of correlated target events before
 * (precedence) and after (response) it. Target events are correlated through the objects of the
 * class of a crel-OC edge, or through the objects related by the class relation of a crel-RT edge.
 * A constraint without correlation is not checked.
 */
public class BehavioralConstraintsChecking {

	/**
	 * the eight constraint types
	 */
	private static final List<String> CONSTRAINT_TYPES = Arrays.asList("response", "unary_response", "precedence",
			"unary_precedence", "non_response", "non_precedence", "co_existence", "non_coexistence");

	/**
	 * checked constraint (model order) -> violating reference event (log order) -> the correlated
	 * target events before it
	 */
	private Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSPrecedenceEventListMap = new LinkedHashMap<ActivityEdge, Map<XOCEvent, List<XOCEvent>>>();

	/**
	 * the same keys, with the correlated target events after the reference event
	 */
	private Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> behavioralConstraintVSEventVSResponseEventListMap = new LinkedHashMap<ActivityEdge, Map<XOCEvent, List<XOCEvent>>>();

	public void checking(XOCLog log, OCBCModel model) {
		behavioralConstraintVSEventVSPrecedenceEventListMap.clear();
		behavioralConstraintVSEventVSResponseEventListMap.clear();
		for (ActivityEdge constraint : model.getAllActivityRelations()) {
			String type = constraint.getCardinalityType();
			// && binds tighter than ||, so a constraint is skipped when its type is unknown, or
			// when it has neither crel-OC nor crel-RT correlations.
			if (!CONSTRAINT_TYPES.contains(type) || constraint.getRelatedCrelOCRelations().isEmpty() && constraint.getRelatedCrelRTRelations().isEmpty()) {
				continue; // unknown type or no correlation
			}
			String referenceActivity = constraint.getReferenceNode().getNodeName();
			String targetActivity = constraint.getTargetNode().getNodeName();
			// Classes linked to the reference activity by an AOC relation; only objects of these
			// classes are followed along crel-RT class relations.
			List<String> referenceClasses = new ArrayList<String>();
			for (AOCEdge relation : model.getAllAOCRelations()) {
				if (relation.getActivityNode().getNodeName().equals(referenceActivity)) {
					referenceClasses.add(relation.getClassNode().getNodeName());
				}
			}
			Map<XOCEvent, List<XOCEvent>> eventVSPrecedenceEventList = new LinkedHashMap<XOCEvent, List<XOCEvent>>();
			Map<XOCEvent, List<XOCEvent>> eventVSResponseEventList = new LinkedHashMap<XOCEvent, List<XOCEvent>>();
			// Each checked constraint gets an entry in both maps before any event is seen, so a
			// constraint with no violating event still appears, with an empty inner map.
			behavioralConstraintVSEventVSPrecedenceEventListMap.put(constraint, eventVSPrecedenceEventList);
			behavioralConstraintVSEventVSResponseEventListMap.put(constraint, eventVSResponseEventList);
			for (XOCEvent event : log.getAllEvents()) {
				if (!referenceActivity.equals(ObjectModelTimeline.attribute(event, "activity"))) {
					continue;
				}
				// Identity set: a target event reached through several objects or crel edges is
				// counted once, so two paths to the same event give one, not two.
				Set<XOCEvent> correlatedEvents = Collections.newSetFromMap(new IdentityHashMap<XOCEvent, Boolean>());
				for (CrelOCEdge crel : constraint.getRelatedCrelOCRelations()) {
					String className = crel.getRelatedClass().getNodeName();
					for (XOCObject object : event.getRelatedObjects()) {
						if (className.equals(ObjectModelTimeline.attribute(object, "class"))) {
							addTargetEvents(object, targetActivity, correlatedEvents);
						}
					}
				}
				for (CrelRTEdge crel : constraint.getRelatedCrelRTRelations()) {
					ClassEdge classRelation = crel.getRelatedClassRelation();
					for (XOCObject object : event.getRelatedObjects()) {
						if (!referenceClasses.contains(ObjectModelTimeline.attribute(object, "class"))) {
							continue;
						}
						String objectId = ObjectModelTimeline.id(object);
						for (XOCORelation relation : object.getRelatedObjectRelationList()) {
							XOCObject source = relation.getSourceObject();
							XOCObject target = relation.getTargetObject();
							// The relation must instantiate this crel-RT's class relation by name
							// and end classes; the object on the other end supplies the target
							// events, whichever side the event's object is on.
							if (!ObjectModelTimeline.instantiates(relation, source, target, classRelation)) {
								continue;
							}
							if (objectId.equals(ObjectModelTimeline.id(source))) {
								addTargetEvents(target, targetActivity, correlatedEvents);
							}
							if (objectId.equals(ObjectModelTimeline.id(target))) {
								addTargetEvents(source, targetActivity, correlatedEvents);
							}
						}
					}
				}
				// When reference and target activity are the same, the event reaches itself
				// through its own objects; removing it keeps it from counting as its own precedent
				// or response.
				correlatedEvents.remove(event);
				List<XOCEvent> precedenceEvents = new ArrayList<XOCEvent>();
				List<XOCEvent> responseEvents = new ArrayList<XOCEvent>();
				// Events with a smaller order number count as before; all others, including an
				// equal number, count as after.
				for (XOCEvent correlatedEvent : correlatedEvents) {
					(correlatedEvent.getOrderNum() < event.getOrderNum() ? precedenceEvents : responseEvents).add(correlatedEvent);
				}
				// Sorting gives the reported lists log order, since the identity set iterates in
				// no defined order.
				precedenceEvents.sort(Comparator.comparingInt(XOCEvent::getOrderNum));
				responseEvents.sort(Comparator.comparingInt(XOCEvent::getOrderNum));
				// Only violating events are recorded, with both lists; e.g. a response constraint
				// with 2 events before and 0 after fails and stores both.
				if (!isSatisfied(type, precedenceEvents.size(), responseEvents.size())) {
					eventVSPrecedenceEventList.put(event, precedenceEvents);
					eventVSResponseEventList.put(event, responseEvents);
				}
			}
		}
	}

	private static void addTargetEvents(XOCObject object, String targetActivity, Set<XOCEvent> correlatedEvents) {
		for (XOCEvent event : object.getRelatedEventList()) {
			if (targetActivity.equals(ObjectModelTimeline.attribute(event, "activity"))) {
				correlatedEvents.add(event);
			}
		}
	}

	/**
	 * whether a reference event with the given numbers of correlated target events before and after
	 * it satisfies the constraint type
	 */
	static boolean isSatisfied(String type, int before, int after) {
		// Example: unary_response with 2 after returns false; co_existence with 0 before and 1
		// after returns true; an unknown type is never satisfied.
		switch (type) {
		case "response":
			return after >= 1;
		case "unary_response":
			return after == 1;
		case "precedence":
			return before >= 1;
		case "unary_precedence":
			return before == 1;
		case "non_response":
			return after == 0;
		case "non_precedence":
			return before == 0;
		case "co_existence":
			return before + after >= 1;
		case "non_coexistence":
			return before + after == 0;
		default:
			return false;
		}
	}

	/**
	 * Returns the field itself, so a later checking call clears and refills what the caller holds.
	 */
	public Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> getBehavioralConstraintVSEventVSPrecedenceEventListMap() {
		return behavioralConstraintVSEventVSPrecedenceEventListMap;
	}

	public Map<ActivityEdge, Map<XOCEvent, List<XOCEvent>>> getBehavioralConstraintVSEventVSResponseEventListMap() {
		return behavioralConstraintVSEventVSResponseEventListMap;
	}
}
