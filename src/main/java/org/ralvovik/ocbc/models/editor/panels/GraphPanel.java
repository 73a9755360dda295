/*
 * Hosts the model's JGraph in a scroll pane inside the content pane of a JFrame and rebuilds that
 * view on request. redraw freezes the editor panel once one is set, swaps in a new scroll pane
 * around the current graph and defrosts the editor panel again. The constructor, getComponent and
 * adjustGraph all go through redraw. Mouse listeners are attached directly to the model's graph,
 * so they stay with that graph object.
 */
package org.ralvovik.ocbc.models.editor.panels;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.interaction.GraphMouseListener;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class GraphPanel {

	private OCBCModel model;
	JFrame frame;
	Dimension dimGraphPanel;
	ModelLayoutBuilder builder;
	JScrollPane scrollPane;
	List<MouseListener> mouseListeners;
	EditorPanel editorPanel;

	public GraphPanel(OCBCModel model, Dimension dimGraphPanel) {
		this.model = model;
		mouseListeners = new ArrayList<MouseListener>();
		this.dimGraphPanel = dimGraphPanel;
		// The frame serves as a holder: getComponent hands out its content pane, and the frame is
		// not made visible here.
		frame = new JFrame();

		// editorPanel is still null here, so this first redraw freezes nothing.
		redraw();

	}

	public JComponent getComponent() {
		// Every call rebuilds the scroll pane before the content pane is returned.
		redraw();

		return (JComponent) frame.getContentPane();
	}

	public JGraph getGraph() {
		return model.getGraph();
	}


	/**
	 * Registers for both clicks and motion on the current model's graph; addMouseListener below
	 * registers clicks only.
	 */
	public void addGraphMouseListener(GraphMouseListener graphMouseListener) {
		mouseListeners.add(graphMouseListener);
		model.getGraph().addMouseListener(graphMouseListener);
		model.getGraph().addMouseMotionListener(graphMouseListener);
		
	}
	
	public void addMouseListener(MouseListener mouseListener) {
		mouseListeners.add(mouseListener);
		model.getGraph().addMouseListener(mouseListener);
		
	}
	

	public void setEditorPanel(EditorPanel editorPanel) {
		this.editorPanel = editorPanel;

	}

	public void setModel(OCBCModel model) {
		// Only swaps the reference; the new graph appears on the next redraw, and listeners added
		// earlier stay on the previous model's graph.
		this.model = model;
	}

	public void redraw() {

		System.out.println("detect redraw");

		// The editor panel is null until setEditorPanel. It is frozen while the graph is redrawn
		// and defrosted at the end.
		if (editorPanel != null) {
			editorPanel.freezePanel();
		}

		// The old scroll pane is removed first so the content pane holds a single view of the
		// graph.
		if (scrollPane != null)
			frame.getContentPane().remove(scrollPane);
		
		model.getGraph().setEditable(true);
		model.getGraph().setMoveable(true);
		
		
		// For class and AOC edges, the extra labels and their positions are read and written back
		// into the cell attributes before repainting.
		for (MyOriginalCell graphCell : model.getGraphCells()) {

			if (graphCell instanceof ClassEdgeCell || graphCell instanceof AOCEdgeCell) {
				Point2D[] labelPositions = GraphConstants.getExtraLabelPositions(graphCell.getAttributes());
				Object[] labels = GraphConstants.getExtraLabels(graphCell.getAttributes());

				GraphConstants.setExtraLabelPositions(graphCell.getAttributes(), labelPositions);
				GraphConstants.setExtraLabels(graphCell.getAttributes(), labels);
				model.getGraph().repaint();
				model.getGraph().refresh();
			}
		}
		
		// Each cell is inserted into the layout cache of a new, separate JGraph created for that
		// step of the loop.
		for (MyOriginalCell graphCell:model.getGraphCells()) {
			JGraph tempGraph = new JGraph(new DefaultGraphModel(), new GraphLayoutCache());
			tempGraph.getGraphLayoutCache().insert(graphCell);
		}
		
		model.getGraph().refresh();
		model.getGraph().repaint();
		
		scrollPane = new JScrollPane(model.getGraph());
		
		scrollPane.repaint();
		
		frame.getContentPane().add(scrollPane);

		frame.getContentPane().validate();
		frame.repaint();

		if (editorPanel != null) {
			editorPanel.defrostPanel();
		}

		System.out.println("delete repaint");

	}
	
	/**
	 * Moves every activity named "create order" so that its 100 x 100 bounds start at the middle
	 * of the frame, e.g. an 800 x 600 frame puts the top-left corner at (400, 300), then redraws.
	 */
	public void adjustGraph(){
		Rectangle bound = frame.getBounds();
		double panelWidth = bound.getWidth();
		double panelHeight = bound.getHeight();
		
		for(ActivityNode activity :model.getAllActivities()){
			if(activity.getNodeName().equals("create order")){
				GraphConstants.setBounds(activity.getCorrespondingCell().getAttributes(), new Rectangle2D.Double(panelWidth/2, panelHeight/2,100,100));
			}
		}
		
		redraw();
	}

}
