package org.ralvovik.ocbc.log.model.impl;

import java.util.LinkedHashMap;

import org.ralvovik.ocbc.log.model.XAttribute;
import org.ralvovik.ocbc.log.model.XAttributeMap;

/**
 * Attribute map that keeps the attributes in the order they are put, so views show them in file
 * order.
 */
public class XAttributeMapImpl extends LinkedHashMap<String, XAttribute> implements XAttributeMap {

	private static final long serialVersionUID = 1L;

	public XAttributeMapImpl() {
		super();
	}

	/**
	 * Deep copy: every attribute is cloned, so changing the copy leaves this map untouched.
	 */
	@Override
	public Object clone() {
		// Puts follow keySet order, so the copy keeps the original order of the attributes.
		XAttributeMapImpl clone = new XAttributeMapImpl();
		for (String key : keySet()) {
			// Every key must map to an attribute, since a null value cannot be cloned.
			clone.put(key, (XAttribute) get(key).clone());
		}
		return clone;
	}
}
