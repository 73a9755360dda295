package org.deckfour.xes.model;

/**
 * Stand-in for an OpenXES event.
 */
public interface XEvent {
	XAttributeMap getAttributes();
}
