/*
 * Builds the log browser for total.xoc on the event dispatch thread, turns its simplified view off
 * and selects the last event, then inspects what the graph panel draws. A shared helper does this
 * setup and groups the drawn cells by the kind of cell the panel maps them to. One test compares
 * those groups with the object model built for the selected event; the other reads the fill colour
 * of each vertex.
 */
package org.ralvovik.ocbc.log.inspector.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.log.inspector.graph.EventCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectEdgeCell;
import org.ralvovik.ocbc.log.inspector.graph.ReferenceEdgeCell;
import org.ralvovik.ocbc.log.io.XocXmlParserTest;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

/**
 * The log browser on total.xoc (runs under Xvfb): the user turns the simplified view off and
 * selects the last event in the event list.
 */
public class XOCLogBrowserTest {

	/**
	 * Both are set by showLastEvent and read by the tests after it returns; graphPanel is a field
	 * so that the lambda passed to invokeAndWait can assign it.
	 */
	private XOCLog log;
	private ObjectModelJGraphXPanel graphPanel;

	/**
	 * The cells shown in the graph, by their kind.
	 */
	private Map<Class<?>, List<Object>> showLastEvent() throws Exception {
		log = XocXmlParserTest.read("total.xoc");
		// invokeAndWait blocks until the browser is built and the selection made, so the graph
		// read below already shows the last event.
		SwingUtilities.invokeAndWait(() -> {
			XOCLogBrowser browser = new XOCLogBrowser(log, null);
			graphPanel = browser.getGraphPanel();
			graphPanel.simplifyBox.doClick();
			browser.eventList.setSelectedIndex(log.getAllEvents().size() - 1);
		});
		Map<Class<?>, List<Object>> shown = new HashMap<Class<?>, List<Object>>();
		mxGraph graph = graphPanel.getGraph();
		for (Object mxcell : graph.getChildCells(graph.getDefaultParent())) {
			// Each child of the default parent is looked up in the panel's map, so each must have
			// an entry; reference edges are stored as the graph cells themselves and only counted
			// later, every other kind as the log element it draws.
			MyOriginalCell cell = graphPanel.getMxcellVSCellMap().get(mxcell);
			shown.computeIfAbsent(cell.getClass(), k -> new ArrayList<Object>())
					.add(cell instanceof ReferenceEdgeCell ? mxcell : cell.getCorrespondingElement());
		}
		return shown;
	}

	@Test
	public void selectedEventShowsItsObjectModel() throws Exception {
		Map<Class<?>, List<Object>> shown = showLastEvent();
		XOCEvent event = log.getLastEvent();
		XOCObjectModel model = log.createCompleteObjectModel(event);

		assertEquals(event, graphPanel.getSelectedEvent());
		assertEquals(new HashSet<Object>(model.getObjectSet()), new HashSet<Object>(shown.get(ObjectCell.class)));
		assertEquals(new HashSet<Object>(model.getObjectRelationSet()),
				new HashSet<Object>(shown.get(ObjectEdgeCell.class)));
		assertEquals(List.of(event), shown.get(EventCell.class));
		assertEquals(event.getRelatedObjects().size(), shown.get(ReferenceEdgeCell.class).size());
	}

	@Test
	public void objectsAreColouredByClassAndEventsByActivity() throws Exception {
		showLastEvent();
		mxGraph graph = graphPanel.getGraph();
		Map<String, Color> colours = new HashMap<String, Color>();
		// Vertices only, edges left out; the Map.of equality also requires exactly these three
		// vertices, so o1, which the last event leaves out, has none.
		for (Object mxcell : graph.getChildCells(graph.getDefaultParent(), true, false)) {
			colours.put(((mxICell) mxcell).getId(),
					mxUtils.parseColor((String) graph.getCellStyle(mxcell).get(mxConstants.STYLE_FILLCOLOR)));
		}
		// classes customer and order, the 1st and 2nd of 2; activity "deliver order", the 3rd of 3
		assertEquals(Map.of("c1", new Color(255, 0, 0), "o2", new Color(170, 85, 0), "E4", new Color(170, 85, 0)),
				colours);
	}
}
