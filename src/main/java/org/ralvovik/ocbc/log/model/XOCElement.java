package org.ralvovik.ocbc.log.model;

import java.io.Serializable;
import java.util.Set;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.models.MyOriginalElement;

/**
 * Common supertype of the elements of an object-centric log (log, event, object, object relation
 * and reference relation): each carries a map of attributes keyed by attribute key.
 */
public interface XOCElement extends MyOriginalElement, Cloneable, Serializable {

	public XAttributeMap getAttributes();

	/**
	 * Replaces the whole map rather than merging into it.
	 */
	public void setAttributes(XAttributeMap attributes);

	public boolean hasAttributes();

	public Set<XExtension> getExtensions();

	/**
	 * Returns Object, so callers cast back to the element's own type.
	 */
	public Object clone();
}
