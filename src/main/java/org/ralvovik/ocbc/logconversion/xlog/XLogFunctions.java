package org.ralvovik.ocbc.logconversion.xlog;

import java.util.Date;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.impl.XAttributeLiteralImpl;
import org.deckfour.xes.model.impl.XAttributeTimestampImpl;

/**
 * Helpers that put XES attributes into an attribute map.
 */
public class XLogFunctions {

	public static void putLiteral(XAttributeMap map, String key, String value) {
		// The map key and the attribute's key are the same; an attribute already under that key is
		// replaced.
		map.put(key, new XAttributeLiteralImpl(key, value));
	}

	/**
	 * A null time is stored as an attribute without value, which the XES writer leaves out.
	 */
	public static void putTimestamp(XAttributeMap map, String key, Date value) {
		map.put(key, new XAttributeTimestampImpl(key, value));
	}
}
