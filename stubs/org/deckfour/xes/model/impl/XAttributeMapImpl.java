package org.deckfour.xes.model.impl;

import java.util.LinkedHashMap;

import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XAttributeMap;

/**
 * Stand-in for OpenXES's attribute map; keeps the order in which attributes are put.
 */
public class XAttributeMapImpl extends LinkedHashMap<String, XAttribute> implements XAttributeMap {

	private static final long serialVersionUID = 1L;
}
