/*
 * Port type that adds nothing to jgraph's DefaultPort. Its constructors pass the user object, and
 * optionally an anchor port, straight to the superclass.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Port;

public class TransparentPortCell extends DefaultPort 
{
	private static final long serialVersionUID = 4699980481567941688L;

	public TransparentPortCell() 
	{}

	public TransparentPortCell(Object object) 
	{
		super(object);
	}

	public TransparentPortCell(Object object, Port port) 
	{
		super(object, port);
	}

}
