package org.deckfour.xes.model;

import java.util.List;

/**
 * Stand-in for an OpenXES trace: a list of events with attributes.
 */
public interface XTrace extends List<XEvent> {
	XAttributeMap getAttributes();
}
