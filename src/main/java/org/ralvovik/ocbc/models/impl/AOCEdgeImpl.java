/*
 * Holds one activity-class relation: the activity, the class and three cardinalities. Any
 * cardinality given as null is replaced by the any-count value 0..*. Building the edge also adds
 * the activity once to the class's related-activity list.
 */
package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassNode;

public class AOCEdgeImpl extends EdgeImpl implements AOCEdge {

	/**
	 * This class is used to specify the relation between an activity and a class
	 */
	private static final long serialVersionUID = -5032478513307224412L;
	private ActivityNode activityNode;
	private ClassNode classNode;
	/**
	 * Activity-side counts for the always and eventually scopes. This class never sets their time
	 * scope, so toLetters() only shows a scope letter if the caller set one.
	 */
	private Cardinality activityAlwaysCardinality;
	private Cardinality activityEventuallyCardinality;
	private Cardinality classCardinality;

	/**
	 * The activity becomes related to the class. A null cardinality stands for any count.
	 */
	public AOCEdgeImpl(ActivityNode activityNode, ClassNode classNode,
			Cardinality activityAlwaysCardinality, Cardinality activityEventuallyCardinality,
			Cardinality classCardinality) {
		this.activityNode = activityNode;
		this.classNode = classNode;
		// The setters are used instead of plain assignments so that null becomes new
		// Cardinality(). As a result, the three cardinality getters never return null.
		setSourceAlwaysCardinality(activityAlwaysCardinality);
		setSourceEventuallyCardinality(activityEventuallyCardinality);
		setTargetCardinality(classCardinality);
		// The contains check stops duplicates when several relations join the same activity and
		// class. A null node skips the update.
		if (activityNode != null && classNode != null
				&& !classNode.getRelatedActivityNodes().contains(activityNode)) {
			classNode.getRelatedActivityNodes().add(activityNode);
		}
	}

	public ActivityNode getActivityNode() {
		return activityNode;
	}

	public ClassNode getClassNode() {
		return classNode;
	}

	public Cardinality getActivityAlwaysCardinality() {
		return activityAlwaysCardinality;
	}

	public Cardinality getActivityEventuallyCardinality() {
		return activityEventuallyCardinality;
	}

	public Cardinality getClassCardinality() {
		return classCardinality;
	}

	public void setSourceAlwaysCardinality(Cardinality cardinality) {
		this.activityAlwaysCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	public void setSourceEventuallyCardinality(Cardinality cardinality) {
		this.activityEventuallyCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	public void setTargetCardinality(Cardinality cardinality) {
		this.classCardinality = cardinality == null ? new Cardinality() : cardinality;
	}

	/**
	 * Create a clone sharing the nodes and cardinalities
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
