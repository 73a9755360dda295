/*
 * Checks how ModelLayoutBuilder splits a paired constraint type. The first edge keeps the given
 * ID, ends and first type. The second gets the ID with 1 appended, swapped ends and the second
 * type. Both share one graph cell, which records the second edge, and a crel edge added to the
 * pair reaches both edges.
 */
package org.ralvovik.ocbc.models.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;

/**
 * How the builder splits a paired constraint type into two activity edges on one middle node.
 */
public class ModelLayoutBuilderTest {

	@Test
	public void aPairedTypeGivesTwoOppositeEdgesOnOneMiddleNode() {
		// These are three spellings of a pair: two types joined by a hyphen, two cell-style names
		// joined by an underscore that come out as non_response and non_precedence, and two unary
		// types joined by an underscore.
		String[][] pairs = { { "response-precedence", "response", "precedence" },
				{ "ActivityEdgeNonResponse_ActivityEdgeNonPrecedence", "non_response", "non_precedence" },
				{ "unary_response_unary_precedence", "unary_response", "unary_precedence" } };
		for (String[] pair : pairs) {
			List<ActivityEdge> edges = build(pair[0]).getAllActivityRelations();
			assertEquals(2, edges.size(), pair[0]);
			ActivityEdge first = edges.get(0);
			ActivityEdge second = edges.get(1);
			assertEquals("r a1 a2 " + pair[1], describe(first));
			assertEquals("r1 a2 a1 " + pair[2], describe(second));
			assertSame(first.getCorrespondingCell(), second.getCorrespondingCell());
			assertSame(second, first.getCorrespondingCell().getCorrespondingSecondElement());
		}
		// a single type with an underscore stays one edge
		List<ActivityEdge> single = build("unary_response").getAllActivityRelations();
		assertEquals(1, single.size());
		assertEquals("r a1 a2 unary_response", describe(single.get(0)));
	}

	@Test
	public void aCrelEdgeOnAPairHoldsForBothEdges() {
		OCBCModel model = build("response-precedence");
		// The crel edge names only the pair's ID r, yet each of the two edges lists it.
		new ModelLayoutBuilder(model).addCrelOCEdge("o", "r", "c1", 0, 0);

		for (ActivityEdge edge : model.getAllActivityRelations()) {
			assertEquals(1, edge.getRelatedCrelOCRelations().size());
			assertSame(model.getClassById("c1"), edge.getRelatedCrelOCRelations().get(0).getRelatedClass());
		}
	}

	/**
	 * Two activities, a class and an activity edge "r" of the type from a1 to a2.
	 */
	private static OCBCModel build(String type) {
		OCBCModel model = new OCBCModelImpl();
		ModelLayoutBuilder builder = new ModelLayoutBuilder(model);
		builder.addNode("ActivityCell", "create", "a1", 0, 0, 50, 100);
		builder.addNode("ActivityCell", "pay", "a2", 300, 0, 50, 100);
		builder.addNode("ClassCell", "order", "c1", 150, 300, 50, 100);
		builder.addActivityEdge("r", "a1", "a2", type, 0, 0);
		return model;
	}

	private static String describe(ActivityEdge edge) {
		return edge.getID() + " " + edge.getReferenceNode().getID() + " " + edge.getTargetNode().getID() + " "
				+ edge.getCardinalityType();
	}
}
