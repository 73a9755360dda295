package org.ralvovik.ocbc.discovery.metrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;

/**
 * Cuts the log into one segment per unit family, under the family's id, with a case for every event
 * of the reference activity. The events of the target activity are bound to a reference event as
 * discovery binds them: type 0 when they share an object of the family's class, type 1 when the
 * target event refers to an object of the target-side class that is related, in the last event's
 * object model, to an object of the reference-side class on the reference event.
 */
public class ExtractXOCSegment {

	private XOCLog log;

	private Map<String, OCBCUnitFamily> idVSUnitFamily;

	private Map<String, XOCSegment> idVSSegment = new HashMap<String, XOCSegment>();

	private FilterFunction filter = new FilterFunction();

	public ExtractXOCSegment(XOCLog log, Map<String, OCBCUnitFamily> idVSUnitFamily) {
		this.log = log;
		this.idVSUnitFamily = idVSUnitFamily;
	}

	public void extractAllSegment() {
		// Relations between objects are read only from the last event's object model. That model
		// must hold every object that a related id points to.
		Map<String, XOCObject> idVSObjectMap = log.getLastEvent().getObjectModel().getIdVSObjectMap();
		for (String id : idVSUnitFamily.keySet()) {
			OCBCUnitFamily family = idVSUnitFamily.get(id);
			String referenceActivityName = family.getReferenceActivity().getNodeName();
			String targetActivityName = family.getTargetActivity().getNodeName();
			// The family's first class is the reference side. For type 1 the second class is the
			// target side; for type 0 both sides use the first class.
			String referenceClassName = family.getClassNodeList().get(0).getNodeName();
			String targetClassName = family.getClassNodeList().get(family.getType() == 0 ? 0 : 1).getNodeName();
			XOCSegment segment = new XOCSegment(referenceActivityName, targetActivityName, family.getType());
			// Target events are filtered once per family, outside the loop over reference events.
			List<XOCEvent> targetEvents = filter.filterEvents(log.getAllEvents(), null, targetActivityName, 5);
			for (XOCEvent referenceEvent : filter.filterEvents(log.getAllEvents(), null, referenceActivityName, 5)) {
				// the ids of the target-side objects that bind a target event to this reference event
				List<String> bindingObjectIdList = new ArrayList<String>();
				for (XOCObject object : filter.filterObjects(referenceEvent.getRelatedObjects(), referenceClassName)) {
					if (family.getType() == 0) {
						bindingObjectIdList.add(object.getAttributes().get("id").toString());
					} else {
						// Every related id must be in idVSObjectMap, because its class is read
						// without a check.
						for (String relatedObjectId : object.getRelatedObjectIdList()) {
							if (idVSObjectMap.get(relatedObjectId).getAttributes().get("class").toString()
									.equals(targetClassName)) {
								bindingObjectIdList.add(relatedObjectId);
							}
						}
					}
				}
				// The case id is the reference event id, so there is one case per reference event,
				// and a repeated id overwrites the earlier case.
				XOCCase xOCCase = new XOCCase(referenceEvent.getAttributes().get("id").toString());
				for (XOCEvent targetEvent : targetEvents) {
					for (XOCObject targetObject : filter.filterObjects(targetEvent.getRelatedObjects(), targetClassName)) {
						if (bindingObjectIdList.contains(targetObject.getAttributes().get("id").toString())) {
							// Only a strictly earlier event counts as precedence; an equal or
							// later order number counts as response.
							if (targetEvent.getOrderNum() < referenceEvent.getOrderNum()) {
								xOCCase.getPrecedenceTargetEventList().add(targetEvent);
							} else {
								xOCCase.getResponseTargetEventList().add(targetEvent);
							}
							// One matching object is enough. The break stops a target event from
							// being added to the case twice.
							break;
						}
					}
				}
				segment.getIdVSCase().put(xOCCase.getId(), xOCCase);
			}
			idVSSegment.put(id, segment);
		}
	}

	public Map<String, XOCSegment> getIdVSSegment() {
		return idVSSegment;
	}
}
