package org.ralvovik.ocbc.discovery.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The log side of one unit family: a case for every event of the reference activity, keyed by the
 * reference event id.
 */
public class XOCSegment {

	private String referenceActivityName;

	private String targetActivityName;

	// 0: one class, 1: two related classes
	private int type;

	/**
	 * Cases keyed by reference event id. The getter returns this map itself, so filling it through
	 * the getter fills the segment.
	 */
	private Map<String, XOCCase> idVSCase = new HashMap<String, XOCCase>();

	public XOCSegment(String referenceActivityName, String targetActivityName, int type) {
		this.referenceActivityName = referenceActivityName;
		this.targetActivityName = targetActivityName;
		this.type = type;
	}

	public String getReferenceActivityName() {
		return referenceActivityName;
	}

	public String getTargetActivityName() {
		return targetActivityName;
	}

	public int getType() {
		return type;
	}

	/**
	 * The live map of the cases by reference event id.
	 */
	public Map<String, XOCCase> getIdVSCase() {
		return idVSCase;
	}
}
