package org.deckfour.xes.model;

import java.util.List;

/**
 * Stand-in for an OpenXES log: a list of traces with attributes.
 */
public interface XLog extends List<XTrace> {
	XAttributeMap getAttributes();
}
