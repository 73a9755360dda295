package org.deckfour.spex;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Spex's streaming XML document: writes well-formed UTF-8 XML as tags are added.
 * A tag takes its attributes before its children; adding a child to a tag closes the tags opened
 * below it before. close() closes every open tag, then flushes and closes the stream.
 */
public class SXDocument {

	private final Writer writer;
	private final Deque<SXTag> openTags = new ArrayDeque<SXTag>();

	public SXDocument(OutputStream out) throws IOException {
		writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}

	public void addComment(String comment) throws IOException {
		writer.write("<!-- " + comment.replace("--", "- -") + " -->\n");
	}

	/**
	 * Opens the root tag of the document.
	 */
	public SXTag addNode(String name) throws IOException {
		return openTag(name);
	}

	SXTag openTag(String name) throws IOException {
		SXTag tag = new SXTag(this, name, openTags.size());
		writer.write(indent(openTags.size()) + "<" + name);
		openTags.push(tag);
		return tag;
	}

	/**
	 * Closes the open tags that lie below the given tag.
	 */
	void closeBelow(SXTag tag) throws IOException {
		while (!openTags.isEmpty() && openTags.peek() != tag) {
			openTags.pop().close();
		}
	}

	Writer getWriter() {
		return writer;
	}

	static String indent(int depth) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			builder.append('\t');
		}
		return builder.toString();
	}

	public void close() throws IOException {
		closeBelow(null);
		writer.flush();
		writer.close();
	}
}
