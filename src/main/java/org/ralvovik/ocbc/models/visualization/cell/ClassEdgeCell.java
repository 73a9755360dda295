/*
 * Edge cell that draws always and eventually cardinalities as two jgraph extra labels, prefixed □
 * and ◇, at (500,10) and (520,30). Unlike AOCEdgeCell, displayCardinality uses both positions
 * whatever whichEnd holds.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import java.awt.geom.Point2D;

import org.jgraph.graph.GraphConstants;

public class ClassEdgeCell extends MEdgeCell
{

	private static final long	serialVersionUID	= 855369768491857978L;

	private String				whichEnd;
	private Object[] 			labels 				= new Object[2];

	public ClassEdgeCell()
	{
		this(null);
	}

	public ClassEdgeCell(Object userObject)
	{
		super(userObject);
	}

	/**
	 * Fills the labels, but the implicit super() leaves the user object null. With "1" and "*" the
	 * labels become "□1" and "◇*"; a null argument gives "□null" through string concatenation.
	 */
	public ClassEdgeCell(String alwaysCardinality, String eventuallyCardinality)
	{
		labels[0] = "□" + alwaysCardinality;
		labels[1] = "◇" + eventuallyCardinality;
	}

	public void setCardinalityCharacters(String alwaysCardinality,String eventuallyCardinality)
	{
		labels[0] = "□" + alwaysCardinality;
		labels[1] = "◇" + eventuallyCardinality;
	}

	public String getWhichEnd()
	{
		return whichEnd;
	}

	public void setWhichEnd(String whichEnd)
	{
		this.whichEnd = whichEnd;
	}
	
	public void displayCardinality()
	{
		double x = 500;
		double y = 10;

		// The second label sits 20 units right of and 20 units below the first.
		Point2D[] labelPositions = new Point2D[]{new Point2D.Double(x, y),new Point2D.Double(x + 20, y + 20)};

		GraphConstants.setExtraLabelPositions(getAttributes(), labelPositions);
		GraphConstants.setExtraLabels(getAttributes(), labels);
	}

}
