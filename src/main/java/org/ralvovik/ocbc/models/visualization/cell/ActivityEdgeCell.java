/*
 * Edge cell that can hold a ClassEdge model object and adds no display behaviour to MEdgeCell.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import org.ralvovik.ocbc.models.ClassEdge;

public class ActivityEdgeCell extends MEdgeCell
{
 
	private static final long	serialVersionUID	= -8759707728940722166L;
 
	@SuppressWarnings("unused")
	private ClassEdge classEdge;
 
	public ActivityEdgeCell()
	{
		this(null);
	}
 
	public ActivityEdgeCell(Object userObject)
	{
		super(userObject);
	}
 
	public ActivityEdgeCell(ClassEdge classEdge)
	{
		// The implicit super() chain leaves the user object null.
		this.classEdge = classEdge;
	}
 
}
