/*
 * Node cell base that adds a name field to MyOriginalCell. The name is held in its own field,
 * apart from the jgraph user object.
 */
package org.ralvovik.ocbc.models.visualization.cell;

public class MNodeCell extends MyOriginalCell
{

	private static final long	serialVersionUID	= -5105186586738152824L;

	private String				name;

	public MNodeCell()
	{
		this(null);
	}

	public MNodeCell(Object userObject)
	{
		super(userObject);
	}

	public String getNodeName()
	{
		return name;
	}

	public void setNodeName(String name)
	{
		this.name = name;
	}

}
