package org.ralvovik.ocbc.log.newformat.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.ralvovik.ocbc.log.io.XocXmlParserTest.ids;
import static org.ralvovik.ocbc.log.io.XocXmlParserTest.value;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.io.XocXmlParserTest;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObjectModel;

/**
 * The update log update.xoc, written as a total log and that again as an update log, reads back
 * to the same object models and references at every event.
 */
public class XOCLogTransformVersionPluginTest {

	@Test
	public void transformsBothWaysToTheSameObjectModels(@TempDir Path dir) throws Exception {
		XOCLog update = XocXmlParserTest.read("update.xoc");
		// Each step writes a file into the temporary folder and reads it back, so the comparison
		// goes through the written XML.
		XOCLog total = transform(update, dir.resolve("total.xoc").toFile());
		XOCLog updateAgain = transform(total, dir.resolve("update.xoc").toFile());

		assertEquals("total", value(total, "format"));
		assertEquals("update", value(updateAgain, "format"));
		// each event of the total file carries the whole object model at that event
		assertEquals(List.of("c1", "o1", "o2"), ids(total.getAllEvents().get(1).getObjectModel().getObjectSet()));
		// Compared per event as complete object models, so an update file and a total file of the
		// same history give equal lists.
		assertEquals(models(update), models(total));
		assertEquals(models(update), models(updateAgain));
	}

	/**
	 * A fresh parser reads the file, so none of the given log's objects are reused.
	 */
	private XOCLog transform(XOCLog log, File file) throws Exception {
		new XOCLogTransformVersionPlugin().transformLogVersion(new PluginContext(), log, file);
		XocXmlParser parser = new XocXmlParser();
		parser.parse(file);
		return parser.getLog();
	}

	/**
	 * Per event: its id, activity and time, the ids of its references, objects and relations.
	 */
	private List<List<String>> models(XOCLog log) {
		// Four lists per event, flattened into one list compared by a single assertEquals.
		List<List<String>> models = new ArrayList<List<String>>();
		for (XOCEvent event : log.getAllEvents()) {
			XOCObjectModel model = log.createCompleteObjectModel(event);
			models.add(List.of(value(event, "id"), value(event, "activity"), value(event, "timestamp")));
			models.add(ids(event.getRelatedObjects()));
			models.add(ids(model.getObjectSet()));
			models.add(ids(model.getObjectRelationSet()));
		}
		return models;
	}
}
