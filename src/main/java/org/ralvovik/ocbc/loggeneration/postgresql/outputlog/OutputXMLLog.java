/*
 * Writes a list of extracted events to an XML log file through the spex SXDocument writer.
 * createLog opens the file at savePath and chooses which events and model entries go into a Log
 * according to the format. It then hands the Log to serialize, which writes header comments, a log
 * node and one event node per event. Each event node holds its string attributes, a model of
 * objects and relations built by addObjects and addObjectRelations, and a references list built by
 * addReferenceObjects. In the "update" format the caller's Event objects are changed in place
 * before they are written.
 */
package org.ralvovik.ocbc.loggeneration.postgresql.outputlog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.deckfour.spex.SXDocument;
import org.deckfour.spex.SXTag;
import org.ralvovik.ocbc.loggeneration.Event;
import org.ralvovik.ocbc.loggeneration.Log;
import org.ralvovik.ocbc.loggeneration.ObjectRelation;
import org.ralvovik.ocbc.loggeneration.TableObject;

public class OutputXMLLog {
	/**
	 * Target file path; FileOutputStream creates or truncates this file on each createLog call.
	 */
	private String savePath;

	public OutputXMLLog(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * Only "total" and "update" fill the log. Any other format string leaves it empty, so the
	 * warning dialog appears and a file holding just the header and the format attribute is still
	 * written.
	 */
	public void createLog(List<Event> eventList, String logFormat)
			throws IOException {
		Log log = new Log();
		System.out.println("\n path: " + savePath);
		// The file is opened before the format is checked, so it is created or truncated even when
		// no events follow.
		FileOutputStream fout = new FileOutputStream(savePath);

		if (logFormat.equals("total")) {
			System.out.println("enter logFormat: total");
			for (Event event : eventList) {
				log.eventList.add(event);
			}
		} else if (logFormat.equals("update")) {
			System.out.println("logFormat: update");
			// These lists keep the ids seen in earlier events and persist across the loop, so each
			// object or relation is kept only at its first appearance. ArrayList.contains is a
			// linear scan, so each check grows with the number of distinct ids.
			List<String> accumulatedObjectIdList = new ArrayList<String>();
			List<String> accumulatedObjectRelationIdList = new ArrayList<String>();
			for (Event event : eventList) {
				List<TableObject> bornObjectList = new ArrayList<TableObject>();
				List<ObjectRelation> bornObjectRelationList = new ArrayList<ObjectRelation>();				

				// Example: if event 1 carries objects a and b and event 2 carries b and c, event 1
				// keeps a and b while event 2 keeps only c. Relations are filtered the same way by
				// id.
				for (TableObject object : event.currentObjectList) {
					String objectId = object.name;
					if (!accumulatedObjectIdList.contains(objectId)) {
						accumulatedObjectIdList.add(objectId);
						bornObjectList.add(object);
					}
				}
				for (ObjectRelation objectRelation : event.currentObjectRelationList) {
					String relationId = objectRelation.id;
					if (!accumulatedObjectRelationIdList.contains(relationId)) {
						accumulatedObjectRelationIdList.add(relationId);
						bornObjectRelationList.add(objectRelation);
					}
				}

				// update current object list
				event.currentObjectList.clear();
				event.currentObjectList.addAll(bornObjectList);
				
				//update current object relations
				event.currentObjectRelationList.clear();
				event.currentObjectRelationList.addAll(bornObjectRelationList);
				
				log.eventList.add(event);
			}
		}

		// The dialog has no parent frame and blocks until it is dismissed; writing continues
		// afterwards.
		if (log.eventList.size() == 0) {
			JOptionPane.showMessageDialog(null,
					"Warn! The log contains no events!");
		}
		// serialize closes the SXDocument, which finishes the XML, and fout is closed only after
		// that returns.
		serialize(log, fout, logFormat);
		fout.close();
		System.out.println("logFormat: " + logFormat);
	}

	public void serialize(Log log, OutputStream out, String logFormat)
			throws IOException {
		long start = System.currentTimeMillis();
		// SXDocument streams nodes to out as they are added, so tags are written in the order the
		// calls below create them.
		SXDocument doc = new SXDocument(out);

		doc.addComment("This file is a XOC log. Its definition and semantic are");
		doc.addComment("available from http://www.xoc-docs.example/ or");
		doc.addComment("https://svn.repository.example/repos/prom/Packages/OCBC/Trunk/tests/testfiles/");
		doc.addComment("It has been generated with the OpenXES library. It conforms");
		doc.addComment("to the XML serialization of the XES standard for log storage and management.");
		doc.addComment("OpenXES is available from http://www.openxes.org/");

		SXTag logTag = doc.addNode("log");
		logTag.addAttribute("xoc.version", "1.0");

		SXTag attributeTag = logTag.addChildNode("string");
		attributeTag.addAttribute("key", "format");
		// The format is recorded once per log, so a reader can tell whether each model lists all
		// current objects or only new ones.
		attributeTag.addAttribute("value", logFormat);

		for (Event event : log.eventList) {
			System.out.print("write event:  \n");
			SXTag eventTag = logTag.addChildNode("event");

			attributeTag = eventTag.addChildNode("string");
			attributeTag.addAttribute("key", "id");
			attributeTag.addAttribute("value", event.id);

			attributeTag = eventTag.addChildNode("string");
			attributeTag.addAttribute("key", "activity");
			attributeTag.addAttribute("value", event.activity);

			attributeTag = eventTag.addChildNode("string");
			attributeTag.addAttribute("key", "timestamp");

			// The pattern has no milliseconds or zone, so times are written in the JVM's default
			// time zone at one-second resolution.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(event.timestamp);

			attributeTag.addAttribute("value", time);

			// These are written after the fixed id, activity and timestamp strings. A reader keeps the
			// last string of a key, so attributes named like those (e.g. a column "id") are left out.
			for (String attributeKey : event.attributes.keySet()) {
				if ("id".equals(attributeKey) || "activity".equals(attributeKey) || "timestamp".equals(attributeKey)) {
					continue;
				}
				SXTag eventAttributeTag = eventTag.addChildNode("string");
				eventAttributeTag.addAttribute("key", attributeKey);
				eventAttributeTag.addAttribute("value",
						event.attributes.get(attributeKey));
			}

			// The model holds whatever objects and relations createLog left on the event, while
			// the references list every referred object.
			SXTag objectModelTag = eventTag.addChildNode("model");

			SXTag objectModeObjectsTag = objectModelTag.addChildNode("objects");
			addObjects(objectModeObjectsTag, event.currentObjectList);

			SXTag objectModeObjectRelationsTag = objectModelTag
					.addChildNode("relations");
			addObjectRelations(objectModeObjectRelationsTag,
					event.currentObjectRelationList);
			
			SXTag objectsTag = eventTag.addChildNode("references");
			addReferenceObjects(objectsTag, event.referredObjectList);
		}
		doc.close();
		@SuppressWarnings("unused")
		String msg = " (" + (System.currentTimeMillis() - start) + " msec.)";
	}

	/**
	 * Each object becomes an object node with an id string from name and a class string from
	 * className, followed by one string per remaining attribute in the map's key order.
	 */
	public void addObjects(SXTag tag, List<TableObject> objects)
			throws IOException {
		for (TableObject object : objects) {
			SXTag objectTag = tag.addChildNode("object");
			SXTag objectIDTag = objectTag.addChildNode("string");
			objectIDTag.addAttribute("key", "id");
			objectIDTag.addAttribute("value", object.name);

			SXTag objectClassTag = objectTag.addChildNode("string");
			objectClassTag.addAttribute("key", "class");
			objectClassTag.addAttribute("value", object.className);

			// a column "id" or "class" would replace the object's id or class in a reader
			for (String attributeKey : object.attributes.keySet()) {
				if ("id".equals(attributeKey) || "class".equals(attributeKey)) {
					continue;
				}
				SXTag objectAttributeTag = objectTag.addChildNode("string");
				objectAttributeTag.addAttribute("key", attributeKey);
				objectAttributeTag.addAttribute("value",
						object.attributes.get(attributeKey));
			}
		}
	}

	/**
	 * Unlike addObjects, this writes only the id, so an object's class and attributes appear only
	 * where it is listed in a model.
	 */
	public void addReferenceObjects(SXTag tag, List<TableObject> objects)
			throws IOException {
		for (TableObject object : objects) {

			SXTag objectTag = tag.addChildNode("object");
			SXTag objectIDTag = objectTag.addChildNode("string");
			objectIDTag.addAttribute("key", "id");
			objectIDTag.addAttribute("value", object.name);
		}
	}

	/**
	 * Each relation is written as four string children: its id, its type, and the ids of its
	 * source and target objects.
	 */
	public void addObjectRelations(SXTag tag,
			List<ObjectRelation> objectRelations) throws IOException {
		for (ObjectRelation objectRelation : objectRelations) {
			SXTag objectRelationTag = tag.addChildNode("relation");

			SXTag objectRelationIDTag = objectRelationTag
					.addChildNode("string");
			objectRelationIDTag.addAttribute("key", "id");
			objectRelationIDTag.addAttribute("value", objectRelation.id);

			SXTag objectRelationTypeTag = objectRelationTag
					.addChildNode("string");
			objectRelationTypeTag.addAttribute("key", "relation");
			objectRelationTypeTag.addAttribute("value",
					objectRelation.relationType);

			SXTag sourceObjectTag = objectRelationTag.addChildNode("string");
			sourceObjectTag.addAttribute("key", "sourceobjectid");
			sourceObjectTag.addAttribute("value", objectRelation.sourceObjectId);

			SXTag targetObjectTag = objectRelationTag.addChildNode("string");
			targetObjectTag.addAttribute("key", "targetobjectid");
			targetObjectTag.addAttribute("value", objectRelation.targetObjectId);
		}
	}
}
