/*
 * Holds a relation between two class nodes with an always and an eventually cardinality at each
 * end. The constructor stores both nodes, passes the four cardinalities through the setters, and
 * links the two nodes as related classes of each other. Every setter swaps null for a fresh
 * default Cardinality, so the getters never return null. The clone is shallow.
 */
package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;

public class ClassEdgeImpl extends EdgeImpl implements ClassEdge {

	/**
	 * This class is used to specify the relation between two classes
	 */
	private static final long serialVersionUID = 3408245316870937530L;
	private ClassNode sourceNode;
	private ClassNode targetNode;
	private Cardinality sourceAlwaysCardinality;
	private Cardinality sourceEventuallyCardinality;
	private Cardinality targetAlwaysCardinality;
	private Cardinality targetEventuallyCardinality;

	/**
	 * The two classes become related to each other. A null cardinality stands for any count.
	 */
	public ClassEdgeImpl(ClassNode sourceNode, ClassNode targetNode,
			Cardinality sourceAlwaysCardinality, Cardinality sourceEventuallyCardinality,
			Cardinality targetAlwaysCardinality, Cardinality targetEventuallyCardinality) {
		this.sourceNode = sourceNode;
		this.targetNode = targetNode;
		// Going through the setters rather than assigning the fields means a null argument is
		// already swapped for a default Cardinality here.
		setSourceAlwaysCardinality(sourceAlwaysCardinality);
		setSourceEventuallyCardinality(sourceEventuallyCardinality);
		setTargetAlwaysCardinality(targetAlwaysCardinality);
		setTargetEventuallyCardinality(targetEventuallyCardinality);
		// A missing end or a self-relation (the same node at both ends) leaves both related lists
		// untouched.
		if (sourceNode != null && targetNode != null && sourceNode != targetNode) {
			// The contains checks keep each neighbour listed only once: two edges between A and B
			// still leave A's list as [B].
			if (!sourceNode.getRelatedClassNodes().contains(targetNode)) {
				sourceNode.getRelatedClassNodes().add(targetNode);
			}
			if (!targetNode.getRelatedClassNodes().contains(sourceNode)) {
				targetNode.getRelatedClassNodes().add(sourceNode);
			}
		}
	}

	public ClassNode getSourceNode() {
		return sourceNode;
	}

	public ClassNode getTargetNode() {
		return targetNode;
	}

	public Cardinality getSourceAlwaysCardinality() {
		return sourceAlwaysCardinality;
	}

	public Cardinality getSourceEventuallyCardinality() {
		return sourceEventuallyCardinality;
	}

	public Cardinality getTargetAlwaysCardinality() {
		return targetAlwaysCardinality;
	}

	public Cardinality getTargetEventuallyCardinality() {
		return targetEventuallyCardinality;
	}

	public void setSourceAlwaysCardinality(Cardinality cardinality) {
		// Each null gets its own new Cardinality, so no two ends or edges share one default
		// object.
		this.sourceAlwaysCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	public void setSourceEventuallyCardinality(Cardinality cardinality) {
		this.sourceEventuallyCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	public void setTargetAlwaysCardinality(Cardinality cardinality) {
		this.targetAlwaysCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	public void setTargetEventuallyCardinality(Cardinality cardinality) {
		this.targetEventuallyCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	/**
	 * Create a clone sharing the classes and cardinalities
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// On failure the stack trace is printed and null is returned instead of throwing.
			e.printStackTrace();
			return null;
		}
	}
}
