package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Activity existence: every event of the log must have an activity of the model.
 */
public class ActivityExistenceChecking {

	/**
	 * the events whose activity is not in the model, in log order
	 */
	private List<XOCEvent> deviatingEventList = new ArrayList<XOCEvent>();

	/**
	 * Clears the list first, so each call replaces the previous result in the list that the getter
	 * returns.
	 */
	public void checking(XOCLog log, OCBCModel model) {
		deviatingEventList.clear();
		List<String> activityNames = model.getAllActivityNames();
		for (XOCEvent event : log.getAllEvents()) {
			// An event without an activity attribute gives null and counts as deviating unless the
			// model's names include null.
			if (!activityNames.contains(ObjectModelTimeline.attribute(event, "activity"))) {
				deviatingEventList.add(event);
			}
		}
	}

	public List<XOCEvent> getDeviatingEventList() {
		return deviatingEventList;
	}
}
