package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.Node;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class NodeImpl implements Node{

	/**
	 * This class is used to construct an OCBCNode.
	 */
	private static final long serialVersionUID = -5704428620481913739L;
	protected String name;
	
	private String ID;
	
	private MyOriginalCell correspondingCell;
	
	/**
	 * get the name of the Node
	 * 
	 * @return the name OCBCNode
	 */
	public String getNodeName() {
		return name;
	}

	/**
	 * set the name of the Node
	 * 
	 * @param name
	 *            the name of the OCBCNode
	 */
	public void setNodeName(String name) {
		this.name = name;
	}
	
	/**
	 * Get the ID of the Node
	 */
	public String getID() {
		return ID;
	}

	/**
	 * Set the ID of the Node
	 */
	public void  setID(String ID){
		this.ID = ID;
	}
	
	/**
	 * get the corresponding OriginalCell of the node
	 * @return the OriginalCell correspond with the node
	 */
	public MyOriginalCell getCorrespondingCell() {
		return correspondingCell;
	}

	/**
	 * set up the corresponding OriginalCell of the node
	 * @param correspondingCell
	 */
	public void setCorrespondingCell(MyOriginalCell correspondingCell) {
		this.correspondingCell = correspondingCell;
	}
	
	
	/**
	 * Create a shallow clone for an instance
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() throws CloneNotSupportedException{		
		// Shallow copy: the clone shares the same cell object, so only the name and ID can be
		// changed independently.
		return super.clone();
	}
	
    public static void main(String[] args)  throws CloneNotSupportedException{
		NodeImpl edge = new NodeImpl();
		edge.setNodeName("a");
		Node edgeClone = (NodeImpl) edge.clone();
		// Renaming the clone leaves the original name "a" unchanged.
		edgeClone.setNodeName("b");
		System.out.print("\n edge: "+edge.getNodeName());
		System.out.print("\n edgeClone: "+edgeClone.getNodeName());
		
		
	}

}
