package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.visualization.ModelCellViewFactory;

/**
 * Vertex view that draws its cell as an ellipse.
 */
class EllipseView extends ModelCellViewFactory.ShapeView {

	private static final long serialVersionUID = -4541069209233946113L;

	EllipseView(Object cell) {
		// true selects ShapeView's ellipse renderer instead of the rounded rectangle.
		super(cell, true);
	}

}
