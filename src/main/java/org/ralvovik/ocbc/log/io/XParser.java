/*
 * Reads logs, with the stream format left to subclasses. The file form opens a stream, passes it
 * to the stream form and closes it even when parsing throws.
 */
package org.ralvovik.ocbc.log.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.ralvovik.ocbc.log.model.XOCLog;

/**
 * Reads logs from a stream or a file.
 */
public abstract class XParser {

	public abstract List<XOCLog> parse(InputStream is) throws Exception;

	public List<XOCLog> parse(File file) throws Exception {
		InputStream is = new FileInputStream(file);
		try {
			return parse(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Null arguments, or a suffix longer than the name, give false; "a.XML" ends with ".xml".
	 */
	protected static boolean endsWithIgnoreCase(String name, String suffix) {
		if (name == null || suffix == null || name.length() < suffix.length()) {
			return false;
		}
		return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
	}
}
