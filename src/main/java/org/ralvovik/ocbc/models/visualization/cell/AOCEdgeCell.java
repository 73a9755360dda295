/*
 * Edge cell that shows cardinality text as jgraph extra labels. One of the two setters fills the
 * labels array, and setWhichEnd picks the end. displayCardinality then writes label positions and
 * labels into the cell's attribute map. A source end gets two labels, prefixed □ and ◇, at
 * (500,10) and (520,30); a target end gets only the first position.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import java.awt.geom.Point2D;

import org.jgraph.graph.GraphConstants;
import org.ralvovik.ocbc.models.AOCEdge;

public class AOCEdgeCell extends MEdgeCell
{
 
	private static final long	serialVersionUID	= -8924488524398135842L;
 
	private String				whichEnd;
	/**
	 * Both setters write here: index 0 holds the always or target text, and index 1 holds the
	 * eventually text.
	 */
	private Object[] 			labels 				= new Object[2];
 
	@SuppressWarnings("unused")
	AOCEdge 					aOCEdge;
 
	public AOCEdgeCell()
	{
 
	}
 
	public AOCEdgeCell(Object userObject)
	{
		super(userObject);
	}
 
	public AOCEdgeCell(AOCEdge aOCEdge)
	{
		// The implicit super() runs MEdgeCell's no-arg constructor, which passes a null user
		// object up.
		this.aOCEdge =  aOCEdge;
	}
 
	public void setSourceCardinalityCharacters(String alwaysCardinality,String eventuallyCardinality)
	{
		labels[0] = "□" + alwaysCardinality;
		labels[1] = "◇" + eventuallyCardinality;
	}
 
	public void setTargetCardinalityCharacters(String targetCardinality)
	{
		// Only index 0 is replaced, so index 1 keeps any eventually text set earlier.
		labels[0] = targetCardinality;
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
 
		Point2D[] labelPositions = new Point2D[]{new Point2D.Double(x, y),new Point2D.Double(x + 20, y + 20)};
 
		// whichEnd must be set before this call, since a null value throws NullPointerException
		// here. For "Target", the single position shows labels[0].
		if (whichEnd.equals("Target"))
			labelPositions  = new Point2D[]{new Point2D.Double(x, y)};
 
		GraphConstants.setExtraLabelPositions(getAttributes(), labelPositions);
		GraphConstants.setExtraLabels(getAttributes(), labels);
	}

}
