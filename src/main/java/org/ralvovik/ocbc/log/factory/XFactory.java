package org.ralvovik.ocbc.log.factory;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.model.XAttribute;

/**
 * Creates the attributes of log elements.
 */
public interface XFactory {

	/**
	 * The extension may be null, since attributes of XOC logs carry none.
	 */
	public XAttribute createAttributeLiteral(String key, String value, XExtension extension);
}
