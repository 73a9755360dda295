/*
 * For four paired constraint types, builds a bare mxGraph of two activities and one activity edge,
 * marked only by type attributes. It transforms the graph and checks that the single edge becomes
 * two activity relations of opposite directions.
 */
package org.ralvovik.mxgraph.examples.swing.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.OCBCModel;

class TransformToOCBCSemanticModelTest {

	/**
	 * A paired constraint type x-y on a relation a to b becomes the constraint x from a to b and
	 * the constraint y from b to a ("response-precedence": GraphEditorTest).
	 */
	@Test
	void pairedConstraintTypesSplitIntoTheirTwoTypes() {
		for (String type : Arrays.asList("co_existence-co_existence",
				"non_coexistence-non_coexistence", "unary_response-unary_precedence", "non_response-non_precedence")) {
			mxGraph graph = new mxGraph();
			Object parent = graph.getDefaultParent();
			mxCell a = (mxCell) graph.insertVertex(parent, "a", "a", 0, 0, 50, 40);
			mxCell b = (mxCell) graph.insertVertex(parent, "b", "b", 100, 0, 50, 40);
			// The transformer reads a cell's kind from its type attribute; the vertices have no
			// style.
			a.getAttributes().put("type", "ActivityCell");
			b.getAttributes().put("type", "ActivityCell");
			mxCell relation = (mxCell) graph.insertEdge(parent, "r", "", a, b);
			relation.getAttributes().put("type", "ActivityEdge");
			relation.getAttributes().put("CardinalityType", type);

			TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
			transformer.transform(graph);
			OCBCModel model = transformer.getModel();
			assertEquals(2, model.getAllActivityRelations().size(), type);
			// Even a symmetric type such as co_existence-co_existence splits into two relations.
			String[] types = type.split("-");
			// The relations get the edge id plus 0 and 1: r0 runs from a to b with the first type,
			// and r1 runs from b to a with the second.
			assertEquals(Arrays.asList("a", "b", types[0]), Arrays.asList(model.getActivityRelationById("r0").getReferenceNode()
					.getNodeName(), model.getActivityRelationById("r0").getTargetNode().getNodeName(),
					model.getActivityRelationById("r0").getCardinalityType()), type);
			assertEquals(Arrays.asList("b", "a", types[1]), Arrays.asList(model.getActivityRelationById("r1").getReferenceNode()
					.getNodeName(), model.getActivityRelationById("r1").getTargetNode().getNodeName(),
					model.getActivityRelationById("r1").getCardinalityType()), type);
		}
	}
}
