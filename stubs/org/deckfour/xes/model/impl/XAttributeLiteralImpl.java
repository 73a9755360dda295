package org.deckfour.xes.model.impl;

import org.deckfour.xes.model.XAttribute;

/**
 * Stand-in for OpenXES's string attribute.
 */
public class XAttributeLiteralImpl implements XAttribute {

	private final String key;
	private final String value;

	public XAttributeLiteralImpl(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return value;
	}
}
