package org.deckfour.xes.model.impl;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XEvent;

/**
 * Stand-in for OpenXES's event.
 */
public class XEventImpl implements XEvent {

	private final XAttributeMap attributes;

	public XEventImpl(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	public XAttributeMap getAttributes() {
		return attributes;
	}
}
