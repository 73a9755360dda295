/*
 * Shows a project graph in Swing and returns it as the project graph type, so callers need no
 * cast.
 */
package org.ralvovik.mxgraph.swing;

import org.ralvovik.mxgraph.view.mxGraph;

/**
 * JGraphX graph component of a project graph.
 */
public class mxGraphComponent extends com.mxgraph.swing.mxGraphComponent {

	private static final long serialVersionUID = -6833603133512882012L;

	public mxGraphComponent(mxGraph graph) {
		super(graph);
	}

	@Override
	public mxGraph getGraph() {
		// The cast holds because the constructor takes only a project graph.
		return (mxGraph) super.getGraph();
	}
}
