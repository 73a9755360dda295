package org.ralvovik.ocbc.log.newformat.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.deckfour.spex.SXDocument;
import org.deckfour.spex.SXTag;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;
import org.ralvovik.ocbc.log.model.XAttributeMap;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;

/**
 * Converts an XOC log between its two versions, given by the log attribute "format": in "total"
 * each event carries the whole object model, in "update" only the objects and relations it
 * creates. The log is written in the version it is not in. The update version cannot state a
 * death, so an object that a total log leaves out of later events stays alive in its update form.
 */
@Plugin(name = "Transform XOC Log Version", returnLabels = {}, returnTypes = {}, parameterLabels = { "XOC Log",
		"File" }, userAccessible = true)
public class XOCLogTransformVersionPlugin {

	public static final String FORMAT_TOTAL = "total";
	public static final String FORMAT_UPDATE = "update";

	@PluginVariant(variantLabel = "Transform XOC Log Version", requiredParameterLabels = { 0, 1 })
	public void transformLogVersion(PluginContext context, XOCLog log, File file) throws IOException {
		// Only "update" becomes total; "total", any other value or a missing format attribute
		// gives update.
		String format = log.getAttributes().get("format") != null
				&& FORMAT_UPDATE.equals(log.getAttributes().get("format").toString()) ? FORMAT_TOTAL : FORMAT_UPDATE;
		context.log("Transform to format " + format + "...");
		// An existing file is overwritten.
		FileOutputStream output = new FileOutputStream(file);
		writeLog(log, format, output);
		output.close();
		context.log("Transform complete!");
	}

	/**
	 * Writes the log as XOC XML in the given format. Each event gets its strings, then the objects
	 * and relations of its object model ("total": all alive at the event; "update": those born at
	 * the event), then its references by object id.
	 */
	public static void writeLog(XOCLog log, String format, OutputStream output) throws IOException {
		SXDocument doc = new SXDocument(output);
		doc.addComment("This file is a XOC log in format " + format + ".");
		SXTag logTag = doc.addNode("log");
		logTag.addAttribute("xoc.version", "1.0");
		addString(logTag, "format", format);
		for (String key : log.getAttributes().keySet()) {
			// The log's own format is skipped, since the new one was written first.
			if (!key.equals("format")) {
				addString(logTag, key, log.getAttributes().get(key).toString());
			}
		}
		for (XOCEvent event : log.getAllEvents()) {
			SXTag eventTag = logTag.addChildNode("event");
			addStrings(eventTag, event.getAttributes());
			// Built anew for each event, scanning every object and relation of the last event's
			// model each time.
			XOCObjectModel objectModel = log.createCompleteObjectModel(event);
			SXTag modelTag = eventTag.addChildNode("model");
			SXTag objectsTag = modelTag.addChildNode("objects");
			for (XOCObject object : objectModel.getObjectSet()) {
				// Identity test: in update form an object appears once, at its birth event;
				// objects with no birth event are never written.
				if (format.equals(FORMAT_TOTAL) || object.getBirthEvent() == event) {
					addStrings(objectsTag.addChildNode("object"), object.getAttributes());
				}
			}
			SXTag relationsTag = modelTag.addChildNode("relations");
			for (XOCORelation relation : objectModel.getObjectRelationSet()) {
				if (format.equals(FORMAT_TOTAL) || relation.getBirthEvent() == event) {
					addStrings(relationsTag.addChildNode("relation"), relation.getAttributes());
				}
			}
			SXTag referencesTag = eventTag.addChildNode("references");
			for (XOCObject object : event.getRelatedObjects()) {
				// References carry only the id; the object's strings are in the model parts.
				addString(referencesTag.addChildNode("object"), "id", object.getAttributes().get("id").toString());
			}
		}
		doc.close();
	}

	private static void addStrings(SXTag tag, XAttributeMap attributes) throws IOException {
		for (String key : attributes.keySet()) {
			addString(tag, key, attributes.get(key).toString());
		}
	}

	private static void addString(SXTag tag, String key, String value) throws IOException {
		SXTag stringTag = tag.addChildNode("string");
		stringTag.addAttribute("key", key);
		stringTag.addAttribute("value", value);
	}
}
