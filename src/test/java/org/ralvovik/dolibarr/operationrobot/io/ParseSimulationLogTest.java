/*
 * Writes a three-event simulation log into a temporary folder and checks that parseLog throws
 * ParseException on the second event's day 32. What the parser gathered from the first event stays
 * readable afterwards.
 */
package org.ralvovik.dolibarr.operationrobot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A simulation log with a malformed date.
 */
public class ParseSimulationLogTest {

	@TempDir
	File folder;

	@Test
	public void malformedDateStopsTheReadingAfterTheEarlierEvents() throws Exception {
		File log = new File(folder, "log.xml");
		Files.writeString(log.toPath(), "<simulationlog>"
				+ "<event activity=\"create_customer_order\" timestamp=\"2019-03-01 09:00:00\"><string key=\"orderId\" value=\"o1\"/></event>"
				+ "<event activity=\"create_customer_invoice\" timestamp=\"2019-03-32 09:00:00\"/>"
				+ "<event activity=\"create_payment\"/></simulationlog>");
		ParseSimulationLog parser = new ParseSimulationLog();

		assertThrows(ParseException.class, () -> parser.parseLog(log.getPath()));
		// Only the first event is listed, prefixed with its position; the third event is never
		// reached.
		assertEquals(List.of("(1)create_customer_order"), parser.getEventList());
		// The activity's attribute list holds timestamp first, then the key of the event's string
		// element.
		assertEquals(List.of("timestamp", "orderId"), parser.getActivityVSAttributeListMap().get("create_customer_order"));
	}
}
