package org.ralvovik.ocbc.discovery.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The units that share a reference activity, a target activity and the class (type 0) or class
 * relation (type 1) between them. Its class list holds the class, or the reference-side and the
 * target-side class.
 */
public class OCBCUnitFamily extends BehaviorConstraintComplex {

	private String id;

	// 0: one class, 1: two related classes
	private int type;

	/**
	 * Id of the class relation linking the two classes of a type 1 family.
	 */
	private String classRelationId;

	/**
	 * Units keyed by unit id. The getter hands out this map itself, so callers add units through
	 * it.
	 */
	private Map<String, OCBCUnit> idVSUnit = new HashMap<String, OCBCUnit>();

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setClassRelationId(String classRelationId) {
		this.classRelationId = classRelationId;
	}

	/**
	 * The live map of the units by id.
	 */
	public Map<String, OCBCUnit> getIdVSUnit() {
		return idVSUnit;
	}
}
