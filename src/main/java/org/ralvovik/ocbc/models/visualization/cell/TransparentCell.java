/*
 * Vertex cell that shows one text label as an extra label at (500,10) and can be moved with
 * setPosition. The Base constructor gives it fixed 100 by 100 bounds and turns off resizing; the
 * Object constructor leaves bounds to DVertex. getNodeName returns null and setNodeName ignores
 * its input. A mouse click opens an empty dialog and prints a line to standard output, and the
 * other mouse events do nothing.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JDialog;

import org.jgraph.graph.GraphConstants;
import org.math.plot.plotObjects.Base;
import org.ralvovik.ocbc.models.visualization.declare.DVertex;

public class TransparentCell extends DVertex 
{

	private static final long 		serialVersionUID 	= 2453468667806401105L;
	private Object[] 				labels 				= new Object[1];

	public TransparentCell(Base userObject) 
	{
		super(userObject, new Rectangle2D.Double(0,0,100,100),null,false,false);
		// The bounds go to DVertex and are then set again here, together with turning resizing
		// off.
		initialize(new Rectangle2D.Double(0,0,100,100));
	}

	public TransparentCell(Object userObject) 
	{
		super(userObject);
	}
	
	@Override
	public String getNodeName()
	{
		return null;
	}

	@Override
	public void setNodeName(String name)
	{
	}
	
	public void setLabel(String labels)
	{
		this.labels[0] = labels;
	}

	private void initialize(Rectangle2D bounds)
	{
		GraphConstants.setSizeable(getAttributes(), false);
		setBounds(bounds);
	}
	
	public void setPosition(double x, double y)
	{
		// Bounds must already be in the attribute map; otherwise old is null and getWidth throws.
		// Example: old (0,0,100,100) with setPosition(30,40) gives (30,40,100,100), keeping the
		// size.
		Rectangle2D old = GraphConstants.getBounds(getAttributes());
        GraphConstants.setBounds(getAttributes(), new Rectangle2D.Double(x, y, old.getWidth(), old.getHeight()));
	}
	
	@Override
	public void mouseClicked(MouseEvent e) 
	{
		// The dialog is created with no content or size set and is shown at once.
		JDialog jd = new JDialog();
		jd.setVisible(true);
		
		System.out.println("transprant cell click");
		
	}

	public void displayCardinality()
	{
		double x = 500;
		double y = 10;

		Point2D[] labelPositions = new Point2D[] { new Point2D.Double(x, y) };

		GraphConstants.setExtraLabelPositions(getAttributes(), labelPositions);
		GraphConstants.setExtraLabels(getAttributes(), labels);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
	@Override
	public void mousePressed(MouseEvent e) 
	{
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
	
}
