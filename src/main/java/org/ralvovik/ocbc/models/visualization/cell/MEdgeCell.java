/*
 * Base edge cell for the model views that extends DEdge. It records the source and target node
 * cells the edge joins, plus a violation flag. All three are plain fields that callers set and
 * read through the accessors.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import org.ralvovik.ocbc.models.visualization.declare.DEdge;

public class MEdgeCell extends DEdge
{

	private static final long	serialVersionUID	= -5105186586738152824L;

	private MyOriginalCell			sourceNode;
	private MyOriginalCell			targetNode;
	/**
	 * Stays false until setViolatedFlag is called.
	 */
	private boolean				violatedFlag;


	public MEdgeCell()
	{
		this(null);
	}

	public MEdgeCell(Object userObject)
	{
		super(userObject);
	}

	public MyOriginalCell getSourceNode()
	{
		return sourceNode;
	}

	public MyOriginalCell getTargetNode()
	{
		return targetNode;
	}

	public void setSourceNode(MyOriginalCell sourceNode)
	{
		this.sourceNode = sourceNode;
	}

	public void setTargetNode(MyOriginalCell targetNode)
	{
		this.targetNode = targetNode;
	}

	public void setViolatedFlag(boolean violatedFlag)
	{
		this.violatedFlag = violatedFlag;
	}

	public boolean getViolatedFlag()
	{
		return violatedFlag;
	}

}
