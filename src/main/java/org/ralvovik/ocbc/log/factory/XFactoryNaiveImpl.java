/*
 * Builds each attribute as a plain literal that holds the given key, value and extension.
 */
package org.ralvovik.ocbc.log.factory;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.model.XAttribute;
import org.ralvovik.ocbc.log.model.impl.XAttributeLiteralImpl;

/**
 * Default factory: plain string attributes.
 */
public class XFactoryNaiveImpl implements XFactory {

	@Override
	public XAttribute createAttributeLiteral(String key, String value, XExtension extension) {
		// Each call returns a new attribute, and nothing is cached or shared.
		return new XAttributeLiteralImpl(key, value, extension);
	}
}
