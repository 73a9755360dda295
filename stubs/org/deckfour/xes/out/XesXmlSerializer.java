package org.deckfour.xes.out;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import org.deckfour.spex.SXDocument;
import org.deckfour.spex.SXTag;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeTimestampImpl;

/**
 * Stand-in for OpenXES's XES writer: writes a log as an XES XML document with its traces and
 * events. Timestamps become date attributes; an attribute without a value is left out.
 */
public class XesXmlSerializer {

	private static final String[][] EXTENSIONS = {
			{ "Concept", "concept", "http://www.xes-standard.org/concept.xesext" },
			{ "Lifecycle", "lifecycle", "http://www.xes-standard.org/lifecycle.xesext" },
			{ "Organizational", "org", "http://www.xes-standard.org/org.xesext" },
			{ "Time", "time", "http://www.xes-standard.org/time.xesext" } };

	public void serialize(XLog log, OutputStream out) throws IOException {
		SXDocument doc = new SXDocument(out);
		SXTag logTag = doc.addNode("log");
		logTag.addAttribute("xes.version", "1.0");
		logTag.addAttribute("xes.features", "");
		// Always writes these four extensions; OpenXES writes those the log declares.
		for (String[] extension : EXTENSIONS) {
			SXTag extensionTag = logTag.addChildNode("extension");
			extensionTag.addAttribute("name", extension[0]);
			extensionTag.addAttribute("prefix", extension[1]);
			extensionTag.addAttribute("uri", extension[2]);
		}
		addAttributes(logTag, log.getAttributes());
		for (XTrace trace : log) {
			SXTag traceTag = logTag.addChildNode("trace");
			addAttributes(traceTag, trace.getAttributes());
			for (XEvent event : trace) {
				SXTag eventTag = traceTag.addChildNode("event");
				addAttributes(eventTag, event.getAttributes());
			}
		}
		doc.close();
	}

	private void addAttributes(SXTag tag, XAttributeMap attributes) throws IOException {
		SimpleDateFormat xsDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
		for (XAttribute attribute : attributes.values()) {
			SXTag attributeTag;
			if (attribute instanceof XAttributeTimestampImpl) {
				if (((XAttributeTimestampImpl) attribute).getValue() == null) {
					continue;
				}
				attributeTag = tag.addChildNode("date");
				attributeTag.addAttribute("key", attribute.getKey());
				attributeTag.addAttribute("value", xsDateTime.format(((XAttributeTimestampImpl) attribute).getValue()));
			} else {
				attributeTag = tag.addChildNode("string");
				attributeTag.addAttribute("key", attribute.getKey());
				attributeTag.addAttribute("value", attribute.toString());
			}
		}
	}
}
