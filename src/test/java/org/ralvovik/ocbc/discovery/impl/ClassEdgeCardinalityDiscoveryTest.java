package org.ralvovik.ocbc.discovery.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.ralvovik.ocbc.log.io.XocXmlParser;

/**
 * Cardinalities of a relation from orders to items where an item may be in no order (the items of
 * an order: OCBCModelDiscoveryTest).
 */
public class ClassEdgeCardinalityDiscoveryTest {

	@Test
	public void itemInNoOrderMakesTheOrderEndOptional() throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(getClass().getResourceAsStream("/org/ralvovik/ocbc/discovery/optional.xoc"));
		ClassEdgeCardinalityDiscovery discovery = new ClassEdgeCardinalityDiscovery();
		// The arguments are the relation name, then the source and the target class.
		discovery.discoverClassEdgeCardinality(parser.getLog(), "contains", "order", "item");

		// orders of an item: I1 has one, I2 none
		assertEquals("0..1", discovery.OutputSourceAlwaysCardinality());
		// Like the always cardinality, the eventually one starts at 0, since I2 never joins an
		// order.
		assertEquals("0..*", discovery.OutputSourceEventuallyCardinality());
	}
}
