package org.ralvovik.ocbc.discovery.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.ralvovik.ocbc.log.io.XocXmlParser;

/**
 * Cardinalities of a relation from orders to items: an order holds one or more items, and an item
 * may be in no order.
 */
public class ClassEdgeCardinalityDiscoveryTest {

	@Test
	public void findsOneToManyAndOptionalEnds() throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(getClass().getResourceAsStream("/org/ralvovik/ocbc/discovery/optional.xoc"));
		ClassEdgeCardinalityDiscovery discovery = new ClassEdgeCardinalityDiscovery();
		discovery.discoverClassEdgeCardinality(parser.getLog(), "contains", "order", "item");

		// orders of an item: I1 to I3 have one, I4 none
		assertEquals("0..1", discovery.OutputSourceAlwaysCardinality());
		assertEquals("0..*", discovery.OutputSourceEventuallyCardinality());
		// items of an order: none when it is created, two or one at the end
		assertEquals("0..*", discovery.OutputTargeteAlwaysCardinality());
		assertEquals("1..*", discovery.OutputTargetEventuallyCardinality());
	}
}
