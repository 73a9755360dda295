/*
 * Cell view factory giving each EllipseCell vertex an EllipseView and leaving every other vertex
 * to the default jgraph view.
 */
package org.ralvovik.ocbc.models.impl;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.VertexView;

class MyView extends DefaultCellViewFactory{

	private static final long serialVersionUID = 637364982351524582L;

	protected VertexView createVertexView(Object v) {
		if(v instanceof EllipseCell)
			return new EllipseView(v);
		return super.createVertexView(v);
	}
	
}
