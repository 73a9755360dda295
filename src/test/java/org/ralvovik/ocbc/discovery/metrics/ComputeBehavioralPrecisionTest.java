package org.ralvovik.ocbc.discovery.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.ralvovik.ocbc.discovery.impl.OCBCModelDiscovery;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Precision against a log where each order is created, then paid once.
 */
public class ComputeBehavioralPrecisionTest {

	@Test
	public void onlyTheObservedOrderIsPrecise() throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(getClass().getResourceAsStream("/org/ralvovik/ocbc/discovery/paid.xoc"));
		XOCLog log = parser.getLog();
		// create order: unary response and non-precedence to pay order, and their converses
		OCBCModel observed = new OCBCModelDiscovery(log).discover();
		// Precision sums fractions, hence a tolerance rather than an exact match.
		assertEquals(1.0, new ComputeBehavioralPrecision().computePrecision(log, observed), 1e-9);

		// without constraints a case may go on or end at each state, the log does one of the two
		OCBCModel everything = (OCBCModel) observed.clone();
		everything.getAllActivityRelations().clear();
		assertEquals(0.5, new ComputeBehavioralPrecision().computePrecision(log, everything), 1e-9);
	}
}
