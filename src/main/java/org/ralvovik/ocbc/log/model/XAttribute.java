package org.ralvovik.ocbc.log.model;

import java.io.Serializable;

/**
 * An attribute of a log element: a key with a value. toString returns the bare value, and two
 * attributes are equal when key and value are equal.
 */
public interface XAttribute extends Cloneable, Serializable {

	public String getKey();

	/**
	 * Returns Object, so callers cast the copy back to XAttribute.
	 */
	public Object clone();
}
