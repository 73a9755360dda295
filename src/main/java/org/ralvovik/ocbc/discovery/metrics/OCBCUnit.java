package org.ralvovik.ocbc.discovery.metrics;

import org.ralvovik.ocbc.models.ActivityEdge;

/**
 * One activity relation between a reference and a target activity, with the class (type 0) or the
 * two related classes (type 1) that connect them. The relation may be a "NoConstraints" stand-in.
 */
public class OCBCUnit extends BehaviorConstraintComplex {

	/**
	 * Key under which the unit's family holds it in its id map.
	 */
	private String id;

	// 0: both activities refer to one class, 1: they refer to two related classes
	private int type;

	private ActivityEdge activityRelation;

	/**
	 * Id of the class relation between the two classes of a type 1 unit.
	 */
	private String classRelationId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ActivityEdge getActivityRelation() {
		return activityRelation;
	}

	public void setActivityRelation(ActivityEdge activityRelation) {
		this.activityRelation = activityRelation;
	}

	public void setClassRelationId(String classRelationId) {
		this.classRelationId = classRelationId;
	}
}
