package org.ralvovik.mxgraph.examples.swing;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.examples.swing.io.TransformBetweenJGraphXAndModel;
import org.ralvovik.mxgraph.examples.swing.listener.AddElementListener;
import org.ralvovik.mxgraph.examples.swing.visualization.Style;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.io.ImportOCBCModel;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;

/**
 * Editor of an OCBC model as a JGraphX graph. Classes and activities are dragged from the
 * palette; edges drawn between them are typed by AddElementListener from what they connect.
 * usage: GraphEditor [file.ocbcmml] opens the saved model, or an empty one.
 */
public class GraphEditor extends BasicGraphEditor {

	private static final long serialVersionUID = 4152389624183418497L;

	/**
	 * Style strings of the palette vertices: the style name, then its image as a classpath path.
	 */
	public static final String CLASS_STYLE = "roundImage;image=/org/ralvovik/mxgraph/examples/swing/images/class.png";
	public static final String ACTIVITY_STYLE = "roundImage;image=/org/ralvovik/mxgraph/examples/swing/images/activity.png";

	/**
	 * Graph component of an OCBC model graph; Enter ends an in-place rename.
	 */
	public static class CustomGraphComponent extends mxGraphComponent {
		private static final long serialVersionUID = -1152654452409315276L;

		public CustomGraphComponent(mxGraph graph) {
			super(graph);
			getViewport().setBackground(Color.WHITE);
			setEnterStopsCellEditing(true);
		}
	}

	/**
	 * Graph with the styles of the OCBC cells. Edges must join two cells and keep them (an edge's
	 * kind is set from its ends when it is drawn), and a dropped cell never splits an edge.
	 */
	public static class CustomGraph extends mxGraph {

		public CustomGraph() {
			Style.createStyle(this);
			// An edge's kind is set from both ends when it is drawn, so it may not end in empty
			// space or be pulled off a cell later.
			setAllowDanglingEdges(false);
			setCellsDisconnectable(false);
			setSplitEnabled(false);
		}

		/**
		 * A renamed class relation gets the relationship type source-name-target, as
		 * AddElementListener names a new one.
		 */
		@Override
		public void cellLabelChanged(Object cell, Object value, boolean autoSize) {
			// One update, so the new relationship type and the new label reach the listeners as a
			// single change.
			getModel().beginUpdate();
			try {
				mxCell relation = (mxCell) cell;
				// Built from the labels of both ends at rename time, e.g. "order", "contains" and
				// "line" give "order-contains-line"; renaming an end later leaves it as it is.
				if ("ClassEdge".equals(relation.getAttributes().get("type"))) {
					relation.getAttributes().put("RelationshipType",
							relation.getSource().getValue() + "-" + value + "-" + relation.getTarget().getValue());
				}
				super.cellLabelChanged(cell, value, autoSize);
			} finally {
				getModel().endUpdate();
			}
		}
	}

	/**
	 * Shows the model's saved graph, or else the graph built from its elements in a hierarchical
	 * layout.
	 */
	public GraphEditor(OCBCModel model) {
		// The graph must hold the model's cells before super runs, since the side panels read them
		// in that constructor.
		super("OCBC model editor", new CustomGraphComponent(createGraph(model)), model, createPalette());

		// Registered after super, so the cells already in the graph are not transformed again;
		// only cells added later are.
		final AddElementListener addElementListener = new AddElementListener(getGraphComponent());
		getGraphComponent().getGraph().addListener(mxEvent.CELLS_ADDED, new mxIEventListener() {
			public void invoke(Object sender, mxEventObject evt) {
				// The event carries every cell added in one step.
				for (Object cell : (Object[]) evt.getProperty("cells")) {
					addElementListener.transformCell((mxCell) cell);
				}
			}
		});
	}

	private static CustomGraph createGraph(OCBCModel model) {
		CustomGraph graph = new CustomGraph();
		mxGraph shown = model.getGraphX();
		// A saved graph with no cells under the default parent counts as missing, so the model is
		// then drawn from its elements.
		if (shown == null || shown.getChildCells(shown.getDefaultParent()).length == 0) {
			shown = new TransformBetweenJGraphXAndModel().transformModelToJGraphX(model, null);
		}
		// Only the cell model is taken over; the styles, edge rules and rename handling stay those
		// of CustomGraph.
		graph.setModel(shown.getModel());
		// the cells of a saved graph keep their places, the others all start at (0, 0)
		if (!"2.0".equals(model.getModelVersion())) {
			layout(graph);
		}
		return graph;
	}

	/**
	 * Lays the graph of a model out from left to right.
	 */
	public static void layout(mxGraph graph) {
		// WEST places the roots at the left, with the ranks running to the right.
		new mxHierarchicalLayout(graph, SwingConstants.WEST) {
			{
				// cardinality labels and connectors stay where their relation puts them
				traverseAncestors = false;
				// room for the names and cardinalities between the cells
				interRankCellSpacing = 150;
				intraCellSpacing = 80;
			}
		}.execute(graph.getDefaultParent());
	}

	/**
	 * Palette entries are dragged onto the graph; their value tells AddElementListener the kind
	 * of the new vertex, and the name is then edited in place.
	 */
	private static JComponent createPalette() {
		JPanel palette = new JPanel(new GridLayout(1, 2, 5, 5));
		palette.setBorder(BorderFactory.createTitledBorder("drag onto the graph"));
		palette.add(createPaletteEntry("class", "ClassCell", CLASS_STYLE));
		palette.add(createPaletteEntry("activity", "ActivityCell", ACTIVITY_STYLE));
		return palette;
	}

	private static JComponent createPaletteEntry(String label, String value, String style) {
		// 53 by 40 is the size a dropped vertex gets.
		mxCell template = new mxCell(value, new mxGeometry(0, 0, 53, 40), style);
		template.setVertex(true);
		final mxGraphTransferable transferable = new mxGraphTransferable(new Object[] { template },
				template.getGeometry());
		JLabel entry = new JLabel(label, SwingConstants.CENTER);
		entry.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		// ACTION_COPY: the palette keeps its entry after a drop.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(entry, DnDConstants.ACTION_COPY,
				event -> event.startDrag(null, transferable));
		return entry;
	}

	/**
	 * An editor of the model in the file, version 2.0 or 1.0.
	 */
	public static GraphEditor openModel(File file) throws IOException {
		GraphEditor editor = new GraphEditor(new ImportOCBCModel().generateOCBCModel(new FileInputStream(file)));
		editor.setCurrentFile(file);
		return editor;
	}

	public static void main(String[] args) {
		// The Swing components are built on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			try {
				GraphEditor editor;
				if (args.length > 0 && new File(args[0]).exists()) {
					editor = openModel(new File(args[0]));
				} else {
					// a file that does not exist yet is where the new model is saved
					editor = new GraphEditor(new OCBCModelImpl("OCBC model"));
					if (args.length > 0) {
						editor.setCurrentFile(new File(args[0]));
					}
				}
				editor.createFrame().setVisible(true);
			} catch (IOException e) {
				// Only a failed read of an existing file gets here, so args[0] is set.
				System.err.println("cannot read " + args[0] + ": " + e.getMessage());
				System.exit(1);
			}
		});
	}
}
