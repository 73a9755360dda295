/*
 * Stores one string attribute as a key, value and extension; clone builds a new instance over the
 * same three references, and equals and hashCode both read only key and value, so equal literals
 * always hash alike.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.Objects;

import org.ralvovik.ocbc.log.extension.XExtension;
import org.ralvovik.ocbc.log.model.XAttribute;

/**
 * String attribute; toString returns the bare value, and equality goes by key and value.
 */
public class XAttributeLiteralImpl implements XAttribute {

	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	private XExtension extension;

	public XAttributeLiteralImpl(String key, String value, XExtension extension) {
		this.key = key;
		this.value = value;
		this.extension = extension;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public Object clone() {
		return new XAttributeLiteralImpl(key, value, extension);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof XAttributeLiteralImpl) {
			XAttributeLiteralImpl other = (XAttributeLiteralImpl) o;
			// The extension is not compared, so two literals with the same key and value but
			// different extensions are equal; Objects.equals lets a null key or value match only
			// another null.
			return Objects.equals(key, other.key) && Objects.equals(value, other.value);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}

	@Override
	public String toString() {
		// A null value gives null here, which string concatenation turns into the text "null".
		return value;
	}
}
