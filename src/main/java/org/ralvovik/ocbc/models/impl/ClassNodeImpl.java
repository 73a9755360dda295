package org.ralvovik.ocbc.models.impl;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassNode;

public class ClassNodeImpl extends NodeImpl implements ClassNode {

	/**
	 * This class is used to construct a class node.
	 */
	private static final long serialVersionUID = 6018512953329316384L;

	// activities joined to the class by activity-class relations
	private List<ActivityNode> relatedActivityNodes = new ArrayList<ActivityNode>();

	// classes joined to the class by class relations, in either direction
	private List<ClassNode> relatedClassNodes = new ArrayList<ClassNode>();

	public ClassNodeImpl() {

	}

	public ClassNodeImpl(String name) {
		this.name = name;
	}

	public List<ActivityNode> getRelatedActivityNodes() {
		return relatedActivityNodes;
	}

	public List<ClassNode> getRelatedClassNodes() {
		return relatedClassNodes;
	}

	/**
	 * Create a clone whose lists are new but hold the same related nodes
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		ClassNodeImpl clone;
		try {
			clone = (ClassNodeImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		// The lists are new, so adding to the clone's relations leaves this node's lists
		// unchanged. The related nodes themselves stay shared.
		clone.relatedActivityNodes = new ArrayList<ActivityNode>(relatedActivityNodes);
		clone.relatedClassNodes = new ArrayList<ClassNode>(relatedClassNodes);
		return clone;
	}
}
