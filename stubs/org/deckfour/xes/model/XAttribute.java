package org.deckfour.xes.model;

/**
 * Stand-in for an OpenXES attribute: a key with a value.
 */
public interface XAttribute {
	/**
	 * Only the key here; OpenXES attributes also carry an extension and attributes of their own.
	 */
	String getKey();
}
