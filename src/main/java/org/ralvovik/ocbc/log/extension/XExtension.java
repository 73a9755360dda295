package org.ralvovik.ocbc.log.extension;

import java.io.Serializable;

/**
 * An extension that defines attribute keys of a log. Attributes of XOC logs carry none, so this
 * is only the type.
 */
public abstract class XExtension implements Serializable {

	/**
	 * Kept fixed so serialised instances of subclasses stay readable.
	 */
	private static final long serialVersionUID = 1L;
}
