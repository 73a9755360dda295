package org.deckfour.xes.model;

import java.util.Map;

/**
 * Stand-in for OpenXES's attribute map, keyed by attribute key.
 */
public interface XAttributeMap extends Map<String, XAttribute> {
}
