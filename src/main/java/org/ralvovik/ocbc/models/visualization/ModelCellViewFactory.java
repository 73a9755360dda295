package org.ralvovik.ocbc.models.visualization;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

/**
 * Views of the model's cells: activities are rounded rectangles, the transparent middle nodes of
 * edges are ellipses, classes and edge labels keep the plain rectangular view, and edges the
 * default edge view.
 */
public class ModelCellViewFactory extends DefaultCellViewFactory
{

	private static final long	serialVersionUID	= -1386233574398396045L;

	@Override
	protected VertexView createVertexView(Object cell)
	{
		// Activities get the rounded rectangle (false). Transparent middle nodes get the ellipse
		// (true).
		if (cell instanceof ActivityCell)
			return new ShapeView(cell, false);
		if (cell instanceof TransparentCell)
			return new ShapeView(cell, true);
		return super.createVertexView(cell);
	}

	/**
	 * Vertex view drawn as an ellipse or as a rounded rectangle.
	 */
	public static class ShapeView extends VertexView
	{

		private static final long			serialVersionUID	= 4705180962497919573L;

		/**
		 * One renderer of each kind serves every view. That is why paint resets its per-cell state
		 * after drawing.
		 */
		private static final ShapeRenderer	ellipseRenderer		= new ShapeRenderer(true);
		private static final ShapeRenderer	roundedRenderer		= new ShapeRenderer(false);

		private final boolean				ellipse;

		public ShapeView(Object cell, boolean ellipse)
		{
			super(cell);
			this.ellipse = ellipse;
		}

		@Override
		public CellViewRenderer getRenderer()
		{
			return ellipse ? ellipseRenderer : roundedRenderer;
		}
	}

	/**
	 * Fills the shape with the cell's background (or its gradient) when the cell is opaque and
	 * outlines it in the border colour; the plain renderer then adds only the label and the
	 * selection mark.
	 */
	static class ShapeRenderer extends VertexRenderer
	{

		private static final long	serialVersionUID	= -7125946541812466236L;

		private final boolean		ellipse;

		ShapeRenderer(boolean ellipse)
		{
			this.ellipse = ellipse;
		}

		@Override
		public void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			// The size is one pixel less than the component, so the right and bottom outline stay
			// inside it. Rectangle corners have 20 by 20 arcs.
			Shape shape = ellipse ? new Ellipse2D.Double(0, 0, getWidth() - 1, getHeight() - 1)
					: new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 20, 20);
			if (isOpaque())
			{
				g2.setPaint(gradientColor == null ? getBackground()
						: new GradientPaint(0, 0, getBackground(), getWidth(), getHeight(), gradientColor));
				g2.fill(shape);
			}
			if (bordercolor != null)
			{
				g2.setColor(bordercolor);
				g2.draw(shape);
			}
			// installAttributes sets these again before the next cell is painted
			gradientColor = null;
			// Cleared so that super.paint neither fills the plain rectangle nor draws the
			// rectangular border over the shape.
			setOpaque(false);
			setBorder(null);
			super.paint(g);
		}
	}

}
