package org.ralvovik.ocbc.models.visualization.declare;

import org.jgraph.graph.Edge;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Edge cell: the jgraph model treats it as an edge because it implements Edge. Source and target
 * are the ports it is connected to.
 */
public class DEdge extends MyOriginalCell implements Edge
{

	private static final long	serialVersionUID	= -2284395725531734160L;

	/**
	 * Both ends hold ports, not node cells, and either may be null while the edge is unattached.
	 */
	protected Object			source;
	protected Object			target;

	public DEdge(Object userObject)
	{
		super(userObject);
	}

	public Object getSource()
	{
		return source;
	}

	public Object getTarget()
	{
		return target;
	}

	public void setSource(Object port)
	{
		this.source = port;
	}

	public void setTarget(Object port)
	{
		this.target = port;
	}

	/**
	 * The clone is connected to nothing; its ports are set again by whoever copies the graph.
	 */
	@Override
	public Object clone()
	{
		DEdge clone = (DEdge) super.clone();
		// Cleared so a copy never stays attached to the original's ports.
		clone.source = null;
		clone.target = null;
		return clone;
	}

}
