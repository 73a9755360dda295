package org.ralvovik.ocbc.discovery.result;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event bindings a discovery found for each activity edge: keyed by activity edge id, then by
 * reference event id, giving the ids of the target events before (precedence) or after (response)
 * it. Both maps start empty, and the model is serialised with them.
 */
public class ModelDiscoveryResult implements Serializable {

	/**
	 * Serialised results are read back only when this value matches the one they were written
	 * with.
	 */
	private static final long serialVersionUID = 1L;

	private Map<String, Map<String, List<String>>> activityEdgeVSEventVSPrecedenceEventList = new HashMap<String, Map<String, List<String>>>();

	private Map<String, Map<String, List<String>>> activityEdgeVSEventVSResponseEventList = new HashMap<String, Map<String, List<String>>>();

	/**
	 * Returns the live map, so callers fill the precedence bindings through it.
	 */
	public Map<String, Map<String, List<String>>> getActivityEdgeVSEventVSPrecedenceEventList() {
		return activityEdgeVSEventVSPrecedenceEventList;
	}

	/**
	 * The map is kept, not copied, so edges added to it later are seen here too.
	 */
	public void setActivityEdgeVSEventVSPrecedenceEventList(
			Map<String, Map<String, List<String>>> activityEdgeVSEventVSPrecedenceEventList) {
		this.activityEdgeVSEventVSPrecedenceEventList = activityEdgeVSEventVSPrecedenceEventList;
	}

	public Map<String, Map<String, List<String>>> getActivityEdgeVSEventVSResponseEventList() {
		return activityEdgeVSEventVSResponseEventList;
	}

	/**
	 * Keeps the given map itself, as the precedence setter does, so later changes to it show here.
	 */
	public void setActivityEdgeVSEventVSResponseEventList(
			Map<String, Map<String, List<String>>> activityEdgeVSEventVSResponseEventList) {
		this.activityEdgeVSEventVSResponseEventList = activityEdgeVSEventVSResponseEventList;
	}
}
