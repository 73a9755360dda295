package org.deckfour.xes.model.impl;

import java.util.Date;

import org.deckfour.xes.model.XAttribute;

/**
 * Stand-in for OpenXES's date attribute.
 */
public class XAttributeTimestampImpl implements XAttribute {

	private final String key;
	private final Date value;

	public XAttributeTimestampImpl(String key, Date value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Date getValue() {
		return value;
	}

	/**
	 * Gives Date's own text or "null"; OpenXES gives xs:dateTime.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
