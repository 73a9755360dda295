package org.ralvovik.ocbc.models.visualization.declare;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.GraphConstants;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;

/**
 * Node cell declared with its bounds and look at once. The mouse methods do nothing here; the
 * cell is not registered as a listener by itself.
 */
public class DVertex extends MNodeCell implements MouseListener
{

	private static final long	serialVersionUID	= 6114286016733497203L;

	public DVertex(Object userObject)
	{
		super(userObject);
	}

	/**
	 * A null background keeps the graph's background; without a border the cell shows no outline.
	 */
	public DVertex(Object userObject, Rectangle2D bounds, Color background, boolean opaque, boolean bordered)
	{
		super(userObject);
		setBounds(bounds);
		// Skipped when null, so the attribute map gets no background entry.
		if (background != null)
			GraphConstants.setBackground(getAttributes(), background);
		// Set either way, so false is stored explicitly rather than left to a default.
		GraphConstants.setOpaque(getAttributes(), opaque);
		// Only black can be asked for here.
		if (bordered)
			GraphConstants.setBorderColor(getAttributes(), Color.black);
	}

	public void setBounds(Rectangle2D bounds)
	{
		GraphConstants.setBounds(getAttributes(), bounds);
	}

	/**
	 * The empty bodies only satisfy MouseListener. Code added here runs only once the cell is
	 * registered as a listener somewhere.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

}
