package org.deckfour.xes.model.impl;

import java.util.ArrayList;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

/**
 * Stand-in for OpenXES's log.
 */
public class XLogImpl extends ArrayList<XTrace> implements XLog {

	private static final long serialVersionUID = 1L;

	private final XAttributeMap attributes;

	public XLogImpl(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	public XAttributeMap getAttributes() {
		return attributes;
	}
}
