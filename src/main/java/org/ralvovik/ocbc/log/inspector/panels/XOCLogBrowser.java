package org.ralvovik.ocbc.log.inspector.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.ralvovik.ocbc.log.inspector.interaction.GraphMouseListener;
import org.ralvovik.ocbc.log.inspector.interaction.GraphMoveMouseListener;
import org.ralvovik.ocbc.log.inspector.interaction.GraphZoomMouseListener;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;

/**
 * Log browser: the events in log order on the left, the object model at the selected event as a
 * graph in the middle, and the attribute trees on the right. The log must hold at least one event.
 */
public class XOCLogBrowser extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Size of the area over which the objects are first spread, class by class.
	 */
	private static final int GRAPH_HEIGHT = 800;
	private static final int GRAPH_WIDTH = 1000;

	protected XOCLogViewer parent;
	protected AttributesHierarchyPanel attributesPanel;
	protected ObjectModelJGraphXPanel graphPanel;
	protected JList<String> eventList;

	/**
	 * @param parent
	 *            the viewer holding this browser, or null for a browser on its own
	 */
	public XOCLogBrowser(final XOCLog log, XOCLogViewer parent) {
		// Null when the browser stands on its own outside a viewer.
		this.parent = parent;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());

		// The attribute panel asks for the graph panel while it is built, before it exists.
		attributesPanel = new AttributesHierarchyPanel(this, 10, 0, 0, true, true);
		// The listeners start without the graph panel, because the panel is built with them. They
		// receive it just below.
		GraphZoomMouseListener graphZoomMouseListener = new GraphZoomMouseListener(null, attributesPanel, log);
		GraphMoveMouseListener graphMoveMouseListener = new GraphMoveMouseListener(null, attributesPanel, log);
		GraphMouseListener graphMouseListener = new GraphMouseListener(null, attributesPanel, log);
		graphPanel = new ObjectModelJGraphXPanel(this, 10, 0, 0, log, graphMouseListener, graphZoomMouseListener,
				graphMoveMouseListener);
		// All three must receive the panel before the first click, or their graph panel stays
		// null.
		graphZoomMouseListener.addGraphPanel(graphPanel);
		graphMoveMouseListener.addGraphPanel(graphPanel);
		graphMouseListener.addGraphPanel(graphPanel);
		// Coordinates come from the last event, whose object model holds every object of the log,
		// so each object keeps its place from event to event.
		graphPanel.setNodeVSCoordinateMap(
				graphPanel.generateObjectCoordinates(log.getLastEvent(), GRAPH_HEIGHT, GRAPH_WIDTH, 0));

		DefaultListModel<String> eventListModel = new DefaultListModel<String>();
		// Rows follow getAllEvents order, so a row index is also the event's index in that list.
		// The selection listener relies on this.
		for (XOCEvent event : log.getAllEvents()) {
			// For example, an event with order number 3, id "e3" and activity "pay" shows as "3:
			// e3 (pay)". A missing attribute shows as "null".
			eventListModel.addElement(event.getOrderNum() + ": " + event.getAttributes().get("id") + " ("
					+ event.getAttributes().get("activity") + ")");
		}
		eventList = new JList<String>(eventListModel);
		eventList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		eventList.setBackground(AttributesHierarchyPanel.COLOR_LIST_BG);
		eventList.setForeground(AttributesHierarchyPanel.COLOR_LIST_FG);
		eventList.setSelectionBackground(AttributesHierarchyPanel.COLOR_LIST_SELECTION_BG);
		eventList.setSelectionForeground(AttributesHierarchyPanel.COLOR_LIST_SELECTION_FG);
		eventList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the interim events fired while the selection changes, and the -1 index
				// when the selection is cleared.
				if (!e.getValueIsAdjusting() && eventList.getSelectedIndex() >= 0) {
					selectEvent(log.getAllEvents().get(eventList.getSelectedIndex()));
				}
			}
		});
		JScrollPane eventScrollPane = new JScrollPane(eventList);
		// The list is 200 wide, and its height matches the graph area.
		eventScrollPane.setPreferredSize(new Dimension(200, GRAPH_HEIGHT));

		add(eventScrollPane, BorderLayout.WEST);
		add(graphPanel, BorderLayout.CENTER);
		add(attributesPanel, BorderLayout.EAST);
	}

	/**
	 * Draws the object model at the event, then shows the event in the attribute tree; the graph
	 * comes first, because it computes the complete model the tree shows.
	 */
	public void selectEvent(XOCEvent event) {
		graphPanel.updateEventGraph(event, 1, true);
		// In simplified mode the tree shows only what the event creates. Otherwise it shows the
		// complete model just computed by updateEventGraph.
		attributesPanel.updateEventAttributes(event, graphPanel.getSimplifiedFlag(),
				graphPanel.getSimplifiedFlag() ? event.getObjectModelUpdate() : graphPanel.getCompleteModel());
	}

	public AttributesHierarchyPanel getAttributesPanel() {
		return attributesPanel;
	}

	/**
	 * @return the graph panel, null while the browser is built
	 */
	public ObjectModelJGraphXPanel getGraphPanel() {
		return graphPanel;
	}

	/**
	 * @return the viewer holding this browser, or null
	 */
	public XOCLogViewer getParentLogViewer() {
		return parent;
	}
}
