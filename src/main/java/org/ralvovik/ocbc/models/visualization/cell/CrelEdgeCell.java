/*
 * Edge cell that stores a ClassEdge, a whichEnd string, an OCRT string and one cardinality label.
 * setCardinality only stores the text in labels[0] and does not write it into the attribute map.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import org.ralvovik.ocbc.models.ClassEdge;

public class CrelEdgeCell extends MEdgeCell
{

	private static final long	serialVersionUID	= 5362966122567152394L;

	private ClassEdge classEdge;

	private String				whichEnd;

	private String				OCRT;

	private Object[] 			labels 			= new Object[1];

	public CrelEdgeCell()
	{
		this(null);
	}

	public CrelEdgeCell(Object userObject)
	{
		super(userObject);
	}

	public CrelEdgeCell(ClassEdge classEdge)
	{
		// The implicit super() leaves the user object null.
		this.classEdge = classEdge;
	}

	public void setCardinality(String labels)
	{
		this.labels[0] = labels;
	}

	public String getWhichEnd()
	{
		return whichEnd;
	}

	public void setWhichEnd(String whichEnd)
	{
		this.whichEnd = whichEnd;
	}

	public String getOCRT()
	{
		return OCRT;
	}

	public void setOCRT(String OCRT)
	{
		this.OCRT = OCRT;
	}

}
