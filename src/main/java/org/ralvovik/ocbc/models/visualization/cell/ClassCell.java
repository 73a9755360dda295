/*
 * Node cell type with no state or behaviour beyond MNodeCell; its constructors pass the user
 * object through.
 */
package org.ralvovik.ocbc.models.visualization.cell;

public class ClassCell extends MNodeCell
{

	private static final long	serialVersionUID	= 7445823756700592092L;

	public ClassCell()
	{
		this(null);
	}

	public ClassCell(Object userObject)
	{
		super(userObject);
	}

}
