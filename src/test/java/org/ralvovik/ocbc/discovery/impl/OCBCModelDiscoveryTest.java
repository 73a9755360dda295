package org.ralvovik.ocbc.discovery.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.mxgraph.examples.swing.GraphEditor;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Discovery of a model from a log of orders and their items, shown in the editor as the host's
 * "discover" entry does: "update model" keeps the constraints the fitness slider allows, and
 * "update metrics" shows the precision of the updated model.
 */
public class OCBCModelDiscoveryTest {

	@Test
	public void discoversTheModelAndUpdatesItInTheEditor() throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(getClass().getResourceAsStream("/org/ralvovik/ocbc/discovery/orders.xoc"));
		OCBCModel model = OCBCModelDiscovery.discoverOCBCModel(new UIPluginContext(), parser.getLog());

		List<String> classes = new ArrayList<String>();
		for (ClassNode classNode : model.getAllClasses()) {
			classes.add(classNode.getNodeName());
		}
		assertEquals(List.of("order", "item"), classes);
		// an item is in one order from its start; an order has no item at first, one or more at last
		ClassEdge contains = model.getAllClassRelations().get(0);
		// Written as "source always/eventually name target always/eventually", so all six parts
		// are compared at once.
		assertEquals("order 1/1 contains item 0..*/1..*", contains.getSourceNode().getNodeName() + " "
				+ contains.getSourceAlwaysCardinality() + "/" + contains.getSourceEventuallyCardinality() + " "
				+ contains.getEdgeName() + " " + contains.getTargetNode().getNodeName() + " "
				+ contains.getTargetAlwaysCardinality() + "/" + contains.getTargetEventuallyCardinality());
		List<String> aocEdges = new ArrayList<String>();
		for (AOCEdge aocEdge : model.getAllAOCRelations()) {
			aocEdges.add(aocEdge.getActivityNode().getNodeName() + " " + aocEdge.getActivityAlwaysCardinality() + "/"
					+ aocEdge.getActivityEventuallyCardinality() + " " + aocEdge.getClassNode().getNodeName() + " "
					+ aocEdge.getClassCardinality());
		}
		assertEquals(List.of("create order 1/1 order 1", "add item 1/1 item 1", "pay order 0..*/1..* order 1",
				"deliver item 0..1/1 item 1"), aocEdges);
		List<String> constraints = constraints(model);
		// containsAll, so further discovered constraints do not fail the test.
		assertTrue(constraints.containsAll(List.of("create order response add item",
				"create order non_precedence add item", "add item unary_response deliver item",
				"deliver item unary_precedence add item", "add item response pay order")), constraints.toString());

		GraphEditor editor = new GraphEditor(model);
		// O2 is paid twice, so one payment follows only two of the three "add item" events: enough
		// for unary_response at fitness 0.5
		editor.getSliderPanel().getFitnessSlider().setValue(50);
		// The update replaces the editor's model, so the model is read from the editor again.
		editor.getButtonPanel().getUpdateModelButton().doClick();
		constraints = constraints(editor.getOCBCModel());
		assertTrue(constraints.contains("add item unary_response pay order"), constraints.toString());
		assertFalse(constraints.contains("add item response pay order"));
		// the editor's model is the updated one, with the ids of the cells shown
		List<String> cellIds = new ArrayList<String>();
		for (mxCell cell : editor.getGraphComponent().getGraph().getActivityRelationList()) {
			cellIds.add(cell.getId());
		}
		List<String> relationIds = new ArrayList<String>();
		for (ActivityEdge activityEdge : editor.getOCBCModel().getAllActivityRelations()) {
			relationIds.add(activityEdge.getID());
		}
		// Same ids in the same order: every relation cell shown belongs to the updated model.
		assertEquals(relationIds, cellIds);

		// the updated model does not fit the order paid twice, its precision stays at most 1
		editor.getButtonPanel().getUpdateMetricsButton().doClick();
		String title = ((TitledBorder) editor.getSliderPanel().getPrecisionSlider().getBorder()).getTitle();
		// The title is "precision: " followed by the number; any other prefix breaks the parse.
		double precision = Double.parseDouble(title.substring("precision: ".length()));
		assertTrue(precision > 0 && precision <= 1, title);

		// every behaviour this model of the update log accepts is observed: its precision, summed
		// to 0.9999999999999999, shows as 1.0
		parser = new XocXmlParser();
		parser.parse(getClass().getResourceAsStream("/org/ralvovik/ocbc/log/update.xoc"));
		editor = new GraphEditor(OCBCModelDiscovery.discoverOCBCModel(new UIPluginContext(), parser.getLog()));
		editor.getButtonPanel().getUpdateMetricsButton().doClick();
		// Compared as text, so the title's format matters as well as its value.
		assertEquals("precision: 1.0", ((TitledBorder) editor.getSliderPanel().getPrecisionSlider().getBorder()).getTitle());
	}

	private static List<String> constraints(OCBCModel model) {
		List<String> constraints = new ArrayList<String>();
		for (ActivityEdge activityEdge : model.getAllActivityRelations()) {
			constraints.add(activityEdge.getReferenceNode().getNodeName() + " " + activityEdge.getCardinalityType()
					+ " " + activityEdge.getTargetNode().getNodeName());
		}
		return constraints;
	}
}
