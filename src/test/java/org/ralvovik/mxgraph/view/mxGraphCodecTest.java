/*
 * Builds a graph with the project's styles, a class vertex, an activity vertex and an AOC edge
 * between them. It encodes the model to XML text with mxCodec, decodes that into a second styled
 * graph, and checks that the edge keeps its id, attribute, source and style values.
 */
package org.ralvovik.mxgraph.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.ralvovik.mxgraph.examples.swing.visualization.Style;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.util.mxConstants;
import org.w3c.dom.Document;

import com.mxgraph.io.mxCodec;
import com.mxgraph.util.mxXmlUtils;

/**
 * A styled graph of project cells, written with mxCodec and read back, keeps its cells'
 * attributes and styles.
 */
public class mxGraphCodecTest {

	@Test
	public void savedGraphKeepsAttributesAndStyles() {
		mxGraph graph = new mxGraph();
		Style.createStyle(graph);
		Object parent = graph.getDefaultParent();
		mxCell order = (mxCell) graph.insertVertex(parent, "c1", "order", 0, 0, 53, 40, "ClassCell");
		order.getAttributes().put("type", "ClassCell");
		// Its style is ClassCell, but its type attribute is ActivityCell, and the decoded source
		// is checked on that attribute.
		mxCell create = (mxCell) graph.insertVertex(parent, "a1", "create order", 100, 0, 53, 40, "ClassCell");
		create.getAttributes().put("type", "ActivityCell");
		mxCell edge = (mxCell) graph.insertEdge(parent, "e1", "", create, order, "AOCEdge");
		edge.getAttributes().put("type", "AOCEdge");
		edge.getAttributes().put("SourceAlwaysCardinality", "1");

		String xml = mxXmlUtils.getXml(new mxCodec().encode(graph.getModel()));
		mxGraph decoded = new mxGraph();
		// Styles must be registered on the decoded graph too, since the style checks below look
		// them up there.
		Style.createStyle(decoded);
		Document document = mxXmlUtils.parseXml(xml);
		new mxCodec(document).decode(document.getDocumentElement(), decoded.getModel());

		// The only AOC edge, so it is at index 0.
		mxCell decodedEdge = decoded.getAOCRelationListWithCardinalities().get(0);
		assertEquals("e1", decodedEdge.getId());
		assertEquals("1", decodedEdge.getAttributes().get("SourceAlwaysCardinality"));
		assertEquals("ActivityCell", ((mxCell) decodedEdge.getSource()).getAttributes().get("type"));
		// Stroke color and dash pattern come from the AOCEdge style that Style.createStyle
		// registers.
		assertEquals("blue", Style.getStyleElementValueFromCell(decoded, decodedEdge, mxConstants.STYLE_STROKECOLOR));
		assertEquals(mxConstants.AOCRELATION_DASHED_PATTERN,
				decoded.getCellStyle(decodedEdge).get(mxConstants.STYLE_DASH_PATTERN));
	}
}
