package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.ActivityNode;

public class ActivityNodeImpl extends NodeImpl implements ActivityNode {

	/**
	 * This class is used to construct an activity node.
	 */
	private static final long serialVersionUID = -2379430536470160548L;

	public ActivityNodeImpl(String name) {
		this.name = name;
	}

	/**
	 * Create a shallow clone for an instance
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		try {
			// super.clone() copies field by field, so the clone shares every object this node
			// refers to.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
