package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Proper classes: an event may only refer to objects of classes that an AOC relation joins to its
 * activity. Events whose activity is not in the model are left to activity existence.
 */
public class ProperClassesChecking {

	/**
	 * the deviating events (log order) and their objects of improper classes
	 */
	private Map<XOCEvent, List<XOCObject>> eventVSImproperObjectListMap = new LinkedHashMap<XOCEvent, List<XOCObject>>();

	private List<XOCEvent> deviatingEventList = new ArrayList<XOCEvent>();

	public void checking(XOCLog log, OCBCModel model) {
		// Both collections are cleared so a rerun replaces the earlier result.
		eventVSImproperObjectListMap.clear();
		deviatingEventList.clear();
		List<String> activityNames = model.getAllActivityNames();
		for (XOCEvent event : log.getAllEvents()) {
			String activity = ObjectModelTimeline.attribute(event, "activity");
			// An event whose activity the model lacks is skipped, so its objects are never checked
			// here.
			if (!activityNames.contains(activity)) {
				continue;
			}
			List<XOCObject> improperObjectList = new ArrayList<XOCObject>();
			for (XOCObject object : event.getRelatedObjects()) {
				// The contains test uses equals, so an object referred to twice is listed once.
				if (!improperObjectList.contains(object) && !isProperClass(model, activity, ObjectModelTimeline.attribute(object, "class"))) {
					improperObjectList.add(object);
				}
			}
			// An event with only proper objects goes into neither the map nor the list.
			if (!improperObjectList.isEmpty()) {
				eventVSImproperObjectListMap.put(event, improperObjectList);
				deviatingEventList.add(event);
			}
		}
	}

	/**
	 * true iff an AOC relation joins the activity and the class
	 */
	private static boolean isProperClass(OCBCModel model, String activity, String className) {
		// Scans every AOC relation for each object. A match on both names is enough.
		for (AOCEdge relation : model.getAllAOCRelations()) {
			if (relation.getActivityNode().getNodeName().equals(activity)
					&& relation.getClassNode().getNodeName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public Map<XOCEvent, List<XOCObject>> getEventVSImproperObjectListMap() {
		return eventVSImproperObjectListMap;
	}

	public List<XOCEvent> getDeviatingEventList() {
		return deviatingEventList;
	}
}
