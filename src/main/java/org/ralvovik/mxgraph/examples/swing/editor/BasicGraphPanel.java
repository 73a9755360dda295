package org.ralvovik.mxgraph.examples.swing.editor;

import javax.swing.JComponent;

import org.ralvovik.mxgraph.swing.mxGraphComponent;

import com.mxgraph.swing.handler.mxRubberband;

/**
 * Sets up a graph component for viewing: several cells are selected by dragging a rubberband.
 * The component is not put into this object; the owner places it where it likes.
 */
public class BasicGraphPanel {

	private mxGraphComponent graphComponent;

	/**
	 * The owner is the panel that shows the component; the title names the component.
	 */
	public BasicGraphPanel(String title, JComponent owner, mxGraphComponent graphComponent) {
		this.graphComponent = graphComponent;
		graphComponent.setName(title);
		// The rubberband attaches its own listeners to the component as it is built, so the
		// instance needs no field to stay active.
		new mxRubberband(graphComponent);
	}

	public mxGraphComponent getGraphComponent() {
		return graphComponent;
	}
}
