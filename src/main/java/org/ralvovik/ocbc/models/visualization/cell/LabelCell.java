package org.ralvovik.ocbc.models.visualization.cell;

/**
 * Middle node of a class edge. It shows the edge's name as its user object and carries the port
 * that the edge's two halves, and the crel edges on the class edge, are attached to.
 */
public class LabelCell extends MNodeCell
{

	/**
	 * Fixed so that graphs serialized earlier still deserialize while the fields keep their shape.
	 */
	private static final long	serialVersionUID	= -3215730553640417390L;

	public LabelCell(Object userObject)
	{
		super(userObject);
	}

}
