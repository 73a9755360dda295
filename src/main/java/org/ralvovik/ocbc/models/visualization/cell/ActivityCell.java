/*
 * Node cell with one text label, set by setLabel, which displayCardinality places as a jgraph
 * extra label at (500,100) in the cell's attribute map.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import java.awt.geom.Point2D;

import org.jgraph.graph.GraphConstants;

public class ActivityCell extends MNodeCell
{
	private static final long 		serialVersionUID 	= 7255399222606766578L;
 
	private Object[] 				labels 				= new Object[1];
 
	public ActivityCell()
	{
		this(null);
	}
 
	public ActivityCell(Object userObject)
	{
		super(userObject);
	}
 
	public void setLabel(String labels)
	{
		this.labels[0] = labels;
	}
 
	public void displayCardinality()
	{
		double x = 500;
		double y = 100;
 
		Point2D[] labelPositions = new Point2D[] { new Point2D.Double(x, y) };
 
		// Positions and labels line up index by index, and each array holds one entry here.
		GraphConstants.setExtraLabelPositions(getAttributes(), labelPositions);
		GraphConstants.setExtraLabels(getAttributes(), labels);
	}
 
}
