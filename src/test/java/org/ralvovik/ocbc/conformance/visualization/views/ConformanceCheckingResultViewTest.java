package org.ralvovik.ocbc.conformance.visualization.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTabbedPane;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.util.mxConstants;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.conformance.plugin.ParameterPanel;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCElement;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.io.ImportOCBCModel;

import com.mxgraph.model.mxGeometry;

/**
 * The conformance job as ConformanceCheckingSoftware runs it (no context, its parameter panel):
 * a log and a model file of either version (1.0 written by ExportOCBCModel, 2.0 saved by the
 * JGraphX editor). The model lacks the log's "ship order", allows one customer per order and
 * wants every created order paid. The log is total; customer c2 is dropped at e-3.
 */
public class ConformanceCheckingResultViewTest {

	@ParameterizedTest
	@ValueSource(strings = { "job-v1.ocbcmml", "job-v2.ocbcmml" })
	public void checkFindsTheDeviationsAndTheModelViewStrokesTheirRelationsRed(String modelFile) throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(resource("job.xoc"));
		XOCLog log = parser.getLog();
		// Both model files must yield places as the first class relation and response as the first
		// activity relation, as read below.
		OCBCModel model = new ImportOCBCModel().generateOCBCModel(resource(modelFile));

		ConformanceCheckingResultView view = new ConformanceCheckingResultView();
		view.setParameterPanel(new ParameterPanel());
		// No context, as ConformanceCheckingSoftware runs the job.
		view.conformanceChecking(null, log, model);

		ClassEdge places = model.getAllClassRelations().get(0);
		ActivityEdge response = model.getAllActivityRelations().get(0);
		// e-4 is the only event whose activity the model lacks.
		assertEquals(List.of("e-4"), ids(view.getActivityExistenceChecker().getDeviatingEventList()));
		// o2 has no customer from its creation (e-2) on
		assertEquals(List.of("e-2", "e-3", "e-4"), ids(view.getObjectModelValidityChecker().getDeviatingEventList()));
		assertEquals(List.of("o2"), ids(view.getObjectModelValidityChecker().getViolatedSourceClassRelationVSObjectListMap().get(places)));
		assertEquals(List.of("o2"), ids(view.getFulfilmentChecker().getViolatedSourceClassRelationVSObjectListMap().get(places)));
		// Only the reference event e-2 lacks a correlated response event.
		assertEquals(List.of("e-2"), ids(view.getBehavioralConstraintsChecker().getBehavioralConstraintVSEventVSResponseEventListMap().get(response).keySet()));
		assertTrue(view.getObjectExistenceChecker().getDeviatingEventList().isEmpty());
		assertTrue(view.getProperClassesChecker().getDeviatingEventList().isEmpty());
		assertTrue(view.getEventNumberPerObjectChecker().getViolatedAOCRelationList().isEmpty());
		for (List<?> events : view.getObjectNumberPerEventChecker().getViolatedAOCRelationVSEventListMap().values()) {
			assertTrue(events.isEmpty());
		}
		// the text view's monotonicity tab: e-3 drops c2
		JTabbedPane tabs = (JTabbedPane) view.textView.getComponent(0);
		Container monotonicityTab = (Container) tabs.getComponentAt(tabs.indexOfTab("monotonicity"));
		TreeNode event = ((TreeNode) ((CreateTreePanel) monotonicityTab.getComponent(1)).getJTree().getModel().getRoot()).getChildAt(0);
		assertEquals("e-3", event.toString());
		assertEquals("c2", event.getChildAt(0).getChildAt(0).toString());

		// the model view: the violated relations red, the nodes apart (a version 1.0 graph is laid out)
		mxGraph graph = view.modelView.getGraphComponent().getGraph();
		Set<String> redCells = new HashSet<String>();
		Set<String> nodePlaces = new HashSet<String>();
		// Edges and vertices are both children of the default parent; any of them with a red
		// stroke is collected.
		for (Object cell : graph.getChildCells(graph.getDefaultParent())) {
			if ("red".equals(graph.getCellStyle(cell).get(mxConstants.STYLE_STROKECOLOR))) {
				redCells.add(((mxCell) cell).getId());
			}
			if (graph.getModel().isVertex(cell)) {
				mxGeometry geometry = graph.getCellGeometry(cell);
				nodePlaces.add(geometry.getX() + "," + geometry.getY());
			}
		}
		assertEquals(Set.of(places.getID(), response.getID()), redCells);
		// Nodes stacked on one spot would give fewer than four distinct positions.
		assertEquals(4, nodePlaces.size());
	}

	private static InputStream resource(String name) {
		// The path is absolute on the class path, under the conformance package.
		return ConformanceCheckingResultViewTest.class.getResourceAsStream("/org/ralvovik/ocbc/conformance/" + name);
	}

	private static List<String> ids(Collection<? extends XOCElement> elements) {
		List<String> ids = new ArrayList<String>();
		for (XOCElement element : elements) {
			ids.add(element.getAttributes().get("id").toString());
		}
		return ids;
	}
}
