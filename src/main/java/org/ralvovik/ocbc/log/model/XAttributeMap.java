package org.ralvovik.ocbc.log.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Attributes of a log element, keyed by attribute key; clone returns a deep copy.
 */
public interface XAttributeMap extends Map<String, XAttribute>, Cloneable, Serializable {

	/**
	 * Returns Object, so callers cast back to XAttributeMap. Changes to the copy leave the
	 * original untouched.
	 */
	public Object clone();
}
