/*
 * jgraph cell base that swaps a null attribute map for an empty one and returns an empty list when
 * there are no children. It adds ports as DefaultPort children, with an optional offset. It also
 * stores two IDs, a type string and two linked model elements. clone explicitly copies the IDs and
 * type onto the copy made by DefaultGraphCell.clone.
 */
package org.ralvovik.ocbc.models.visualization.cell;

import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.ralvovik.ocbc.models.MyOriginalElement;

public class MyOriginalCell extends DefaultGraphCell
{
 
	private static final long		serialVersionUID			= -4889076888728616637L;
 
	private String 					ID;
	private String					secondID;
 
	private MyOriginalElement		correspondingElement;
	private MyOriginalElement 		correspondingSecondElement;
 
	private String					type;
 
	public MyOriginalCell()
	{
		this(null);
	}
 
	public MyOriginalCell(Object userObject)
	{
		this(userObject, null);
	}
 
	public MyOriginalCell(Object userObject, AttributeMap storageMap)
	{
		this(userObject, storageMap, null);
	}
 
	public MyOriginalCell(Object userObject, AttributeMap storageMap, MutableTreeNode[] children)
	{
		super(userObject);
		// Runs after super, so a null storageMap replaces the superclass's map with a fresh empty
		// AttributeMap.
		setAttributes(storageMap);
		// Each child is attached through add, so the array order becomes the child order.
		if (children != null)
			for (int i = 0; i < children.length; i++)
				add(children[i]);
		else
			return;
	}
 
	@Override
	public List getChildren()
	{
		// Returns the immutable shared empty list when no child was ever added, so callers can
		// iterate without a null check.
		if (children == null)
			return Collections.EMPTY_LIST;
		return children;
	}
 
	@Override
	public AttributeMap getAttributes()
	{
		return attributes;
	}
 
	@Override
	@SuppressWarnings({"rawtypes" ,"unchecked"})
	public Map changeAttributes(Map change)
	{
		// Goes through getAttributes, so a subclass override of it is respected.
		return getAttributes().applyMap(change);
	}
 
	@Override
	public void setAttributes(AttributeMap attributes)
	{
		// Null becomes a new empty AttributeMap, so the attributes field is not left null by this
		// method.
		if (attributes == null)
			attributes = new AttributeMap();
		this.attributes = attributes;
	}
 
	@Override
	public Object addPort()
	{
		return addPort(null);
	}
 
	@Override
	public Object addPort(Point2D offset)
	{
		return addPort(offset, null);
	}
 
	@Override
	public Object addPort(Point2D offset, Object userObject)
	{
		// The new port becomes a child of this cell. When an offset is given, it is written to the
		// port's own attributes before the port is added.
		DefaultPort port = new DefaultPort(userObject);
		if (offset == null)
			add(port);
		else
		{
			GraphConstants.setOffset(port.getAttributes(), offset);
			add(port);
		}
		return port;
	}
 
	@Override
	public Object clone()
	{
		// Only the three string fields are copied explicitly onto the clone.
		MyOriginalCell clone = (MyOriginalCell) super.clone();
		clone.ID = this.ID;
		clone.secondID = this.secondID;
		clone.type = this.type;
		return clone;
	}
 
	public String getID()
	{
		return ID;
	}
 
	public void setID(String ID)
	{
		this.ID = ID;
	}
 
	public String getSecondID()
	{
		return secondID;
	}
 
	public void setSecondID(String secondID)
	{
		this.secondID = secondID;
	}
 
	public String getType()
	{
		return type;
	}
 
	public void setType(String type)
	{
		this.type = type;
	}

	public MyOriginalElement getCorrespondingElement()
	{
		return correspondingElement;
	}

	public void setCorrespondingElement(MyOriginalElement correspondingElement)
	{
		this.correspondingElement = correspondingElement;
	}

	public MyOriginalElement getCorrespondingSecondElement()
	{
		return correspondingSecondElement;
	}

	public void setCorrespondingSecondElement(MyOriginalElement correspondingSecondElement)
	{
		this.correspondingSecondElement = correspondingSecondElement;
	}
 
}
