package org.deckfour.spex;

import java.io.IOException;

/**
 * Stand-in for Spex's XML tag of a streaming document (see SXDocument).
 */
public class SXTag {

	private final SXDocument document;
	private final String name;
	private final int depth;
	private boolean startTagOpen = true;

	SXTag(SXDocument document, String name, int depth) {
		this.document = document;
		this.name = name;
		this.depth = depth;
	}

	/**
	 * Adds an attribute to the tag; a null value is written empty.
	 */
	public void addAttribute(String name, String value) throws IOException {
		document.getWriter().write(" " + name + "=\"" + escape(value) + "\"");
	}

	public SXTag addChildNode(String name) throws IOException {
		document.closeBelow(this);
		if (startTagOpen) {
			document.getWriter().write(">\n");
			startTagOpen = false;
		}
		return document.openTag(name);
	}

	void close() throws IOException {
		if (startTagOpen) {
			document.getWriter().write("/>\n");
		} else {
			document.getWriter().write(SXDocument.indent(depth) + "</" + name + ">\n");
		}
	}

	static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
	}
}
