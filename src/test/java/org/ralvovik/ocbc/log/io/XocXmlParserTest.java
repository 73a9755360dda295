/*
 * Checks the parser that turns an XOC document into a log of events, each with an object model and
 * references to objects, by reading a bundled file and small logs built in memory. The checks
 * follow objects and relations through their birth and death events and compare the snapshots from
 * createCompleteObjectModel with the file. They also show that a reference to an object declared
 * in a later event resolves to that later object, and that a malformed document fails. Reading by
 * resource name is also used by the log browser test.
 */
package org.ralvovik.ocbc.log.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.ralvovik.ocbc.log.model.XOCElement;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.xml.sax.SAXParseException;

/**
 * Reading XOC logs: the small total log total.xoc (two classes, relations, order o1 left out of
 * the last event), a log with a forward reference and a malformed file.
 */
public class XocXmlParserTest {

	/**
	 * Resolves the resource under the log package to a File and parses it from disk.
	 */
	public static XOCLog read(String name) throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(new File(XocXmlParserTest.class.getResource("/org/ralvovik/ocbc/log/" + name).toURI()));
		return parser.getLog();
	}

	/**
	 * Builds a whole document in memory: the format attribute first, then the given event markup,
	 * closed by </log>. For example, read("total", "") yields a log element holding only the
	 * format string.
	 */
	static XOCLog read(String format, String events) throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(new ByteArrayInputStream(("<log><string key=\"format\" value=\"" + format + "\"/>" + events
				+ "</log>").getBytes(StandardCharsets.UTF_8)));
		return parser.getLog();
	}

	/**
	 * Uses the attribute's toString, so the key must be present on the element.
	 */
	public static String value(XOCElement element, String key) {
		return element.getAttributes().get(key).toString();
	}

	/**
	 * Returns the id attribute of each element in list order, so the assertions check order as
	 * well as content.
	 */
	public static List<String> ids(List<? extends XOCElement> elements) {
		List<String> ids = new ArrayList<String>();
		for (XOCElement element : elements) {
			ids.add(value(element, "id"));
		}
		return ids;
	}

	@Test
	public void readsEventsObjectsRelationsAndReferences() throws Exception {
		XOCLog log = read("total.xoc");

		assertEquals("total", value(log, "format"));
		assertEquals(List.of("E1", "E2", "E3", "E4"), ids(log.getAllEvents()));
		XOCEvent first = log.getAllEvents().get(0);
		// Order numbers start at 1 for the first event.
		assertEquals(1, first.getOrderNum());
		assertEquals("create customer", value(first, "activity"));
		assertEquals("2020-01-01 10:00:00", value(first, "timestamp"));
		assertEquals("web", value(first, "channel"));

		// the last event's model holds every object and relation of the log, each once
		XOCObjectModel whole = log.getLastEvent().getObjectModel();
		assertEquals(List.of("c1", "o1", "o2"), ids(whole.getObjectSet()));
		assertEquals(List.of("c1o1", "c1o2"), ids(whole.getObjectRelationSet()));
		assertEquals(List.of("customer", "order"), log.getClassNames());
		XOCObject customer = whole.getObjectById("c1");
		assertEquals("Ann", value(customer, "name"));
		XOCORelation places = whole.getObjectRelationSet().get(0);
		assertSame(customer, places.getSourceObject());
		assertSame(whole.getObjectById("o1"), places.getTargetObject());
		assertEquals("places", places.getRelationType());

		XOCEvent last = log.getLastEvent();
		// Related objects keep the order of the event's references, o2 before c1, and are the same
		// instances as those in the object model.
		assertEquals(List.of("o2", "c1"), ids(last.getRelatedObjects()));
		assertSame(customer, last.getRelatedObjects().get(1));
		assertEquals(List.of("E1", "E4"), ids(customer.getRelatedEventList()));
	}

	@Test
	public void objectModelAtAnEventFollowsBirthAndDeath() throws Exception {
		XOCLog log = read("total.xoc");
		XOCObject order = log.getLastEvent().getObjectModel().getObjectById("o1");
		// o1 is born at E2, index 1, and dies at E4, index 3, the event that leaves it out.
		assertSame(log.getAllEvents().get(1), order.getBirthEvent());
		assertSame(log.getAllEvents().get(3), order.getDeathEvent());

		List<List<String>> objects = new ArrayList<List<String>>();
		List<List<String>> relations = new ArrayList<List<String>>();
		for (XOCEvent event : log.getAllEvents()) {
			XOCObjectModel model = log.createCompleteObjectModel(event);
			objects.add(ids(model.getObjectSet()));
			relations.add(ids(model.getObjectRelationSet()));
		}
		// the snapshots of the file: o1 is born at E2 and left out at E4, and its relation with it
		assertEquals(List.of(List.of("c1"), List.of("c1", "o1"), List.of("c1", "o1", "o2"), List.of("c1", "o2")),
				objects);
		assertEquals(List.of(List.of(), List.of("c1o1"), List.of("c1o1", "c1o2"), List.of("c1o2")), relations);

		// a relation left out of a total event dies there while its objects live on
		String twoObjects = "<objects><object><string key=\"id\" value=\"d1\"/></object>"
				+ "<object><string key=\"id\" value=\"r1\"/></object></objects>";
		String relation = "<relation><string key=\"id\" value=\"d1r1\"/><string key=\"relation\" value=\"has\"/>"
				+ "<string key=\"sourceobjectid\" value=\"d1\"/><string key=\"targetobjectid\" value=\"r1\"/></relation>";
		// Objects d1 and r1 are in all three events; the relation d1r1 is only in R1 and R2.
		log = read("total", "<event><string key=\"id\" value=\"R1\"/><model>" + twoObjects + "<relations>" + relation
				+ "</relations></model></event><event><string key=\"id\" value=\"R2\"/><model>" + twoObjects
				+ "<relations>" + relation + "</relations></model></event><event><string key=\"id\" value=\"R3\"/><model>"
				+ twoObjects + "<relations/></model></event>");
		XOCEvent r3 = log.getLastEvent();
		// The dead relation stays in the last event's object model with R3 as its death event;
		// only the snapshot from createCompleteObjectModel drops it.
		assertSame(r3, r3.getObjectModel().getObjectRelationSet().get(0).getDeathEvent());
		assertEquals(List.of("d1r1"), ids(log.createCompleteObjectModel(log.getAllEvents().get(1)).getObjectRelationSet()));
		assertEquals(List.of(), ids(log.createCompleteObjectModel(r3).getObjectRelationSet()));
		assertEquals(List.of("d1", "r1"), ids(log.createCompleteObjectModel(r3).getObjectSet()));
	}

	@Test
	public void forwardReferenceResolvesToTheLaterDeclaration() throws Exception {
		XOCLog log = read("update", "<event><string key=\"id\" value=\"E1\"/><string key=\"activity\" value=\"pay\"/>"
				+ "<references><object><string key=\"id\" value=\"o9\"/></object></references></event>"
				+ "<event><string key=\"id\" value=\"E2\"/><string key=\"activity\" value=\"create order\"/>"
				+ "<model><objects><object><string key=\"id\" value=\"o9\"/><string key=\"class\" value=\"order\"/>"
				+ "</object></objects></model></event>");

		XOCEvent pay = log.getAllEvents().get(0);
		XOCObject order = log.getLastEvent().getObjectModel().getObjectById("o9");
		assertEquals("order", value(order, "class"));
		// The reference in E1 resolves to the instance declared at E2, and that object lists E1 as
		// a related event, yet its birth is E2, so the snapshot at E1 is empty.
		assertSame(order, pay.getRelatedObjects().get(0));
		assertEquals(List.of(pay), order.getRelatedEventList());
		assertSame(log.getLastEvent(), order.getBirthEvent());
		assertEquals(List.of(), ids(log.createCompleteObjectModel(pay).getObjectSet()));
	}

	@Test
	public void malformedFileIsReportedAsAnError() {
		// The event element is left open, so the closing </log> added by read does not match it
		// and parsing fails with a SAXParseException.
		assertThrows(SAXParseException.class, () -> read("update", "<event><string key=\"id\" value=\"E1\"/>"));
	}
}
