package org.ralvovik.ocbc.discovery.metrics;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.ocbc.log.model.XOCEvent;

/**
 * One reference event with the target events bound to it, those before it (precedence) and those
 * after it (response), each in log order. The id is the reference event's id.
 */
public class XOCCase {

	private String id;

	/**
	 * Filled in log order. A reference event with no earlier target event keeps an empty list,
	 * never null.
	 */
	private List<XOCEvent> precedenceTargetEventList = new ArrayList<XOCEvent>();

	private List<XOCEvent> responseTargetEventList = new ArrayList<XOCEvent>();

	/**
	 * Pass the reference event's id, since the segment keys its cases by it.
	 */
	public XOCCase(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<XOCEvent> getPrecedenceTargetEventList() {
		return precedenceTargetEventList;
	}

	public List<XOCEvent> getResponseTargetEventList() {
		return responseTargetEventList;
	}
}
