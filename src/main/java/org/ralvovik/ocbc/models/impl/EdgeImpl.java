package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.Edge;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EdgeImpl implements Edge{
	/**
	 * This class is used to construct an OCBCEdge.
	 */
	private static final long serialVersionUID = 2470053951107610643L;
	protected String name=null;
	
	private String ID;
	
	private MyOriginalCell correspondingCell;

	public EdgeImpl(){
		
	}
	
	/**
	 * get the name of the Edge
	 * 
	 * @return the name of the Edge
	 */
	public String getEdgeName() {
		return name;
	}

	/**
	 * set the name of the Edge
	 * 
	 * @param name
	 *            the name of the Edge
	 */
	public void setEdgeName(String name) {
		this.name = name;
	}
	
	/**
	 * Get the ID of the Edge
	 */
	public String getID() {
		return ID;
	}

	/**
	 * Set the ID of the Edge
	 */
	public void  setID(String ID){
		this.ID = ID;
	}

	/**
	 * get the corresponding OriginalCell of the edge
	 * @return the OriginalCell correspond with the edge
	 */
	public MyOriginalCell getCorrespondingCell() {
		return correspondingCell;
	}

	/**
	 * set up the corresponding OriginalCell of the edge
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
		// Shallow copy: the cell reference is shared with the original, while name and ID are
		// immutable strings.
		return super.clone();
	}
	
	public static void main (String args[]) throws CloneNotSupportedException{
		EdgeImpl edge = new EdgeImpl();
		edge.setEdgeName("a");
		// Renaming the clone leaves the original name "a" unchanged, which the printed output
		// shows.
		Edge edgeClone = (EdgeImpl) edge.clone();
		edgeClone.setEdgeName("b");
		ActivityNode nodeS = new ActivityNodeImpl("source");
		ActivityNode nodeT = new ActivityNodeImpl("target");
		ActivityEdge edge1 = new ActivityEdgeImpl(nodeS,nodeT,null);
		ActivityEdge edge1Clone = (ActivityEdgeImpl) edge1.clone();
		ActivityNode nodeSClone = (ActivityNodeImpl) nodeS.clone();
		System.out.print("\n edge: "+edge.getEdgeName());
		System.out.print("\n edgeClone: "+edgeClone.getEdgeName());
		
	}

}
