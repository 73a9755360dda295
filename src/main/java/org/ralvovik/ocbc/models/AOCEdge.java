package org.ralvovik.ocbc.models;

/**
 * A relation between an activity (source side) and a class (target side). The activity side has
 * an "always" and an "eventually" cardinality, the class side one cardinality.
 */
public interface AOCEdge extends Edge {

	/**
	 * A copy sharing the nodes and cardinalities.
	 */
	Object clone();

	ActivityNode getActivityNode();

	ClassNode getClassNode();

	/**
	 * Getters name the activity side; the setters below call the activity side the source and the
	 * class side the target.
	 */
	Cardinality getActivityAlwaysCardinality();

	Cardinality getActivityEventuallyCardinality();

	Cardinality getClassCardinality();

	/**
	 * Sets the activity-side "always" cardinality.
	 */
	void setSourceAlwaysCardinality(Cardinality cardinality);

	/**
	 * Sets the activity-side "eventually" cardinality.
	 */
	void setSourceEventuallyCardinality(Cardinality cardinality);

	/**
	 * Sets the class-side cardinality.
	 */
	void setTargetCardinality(Cardinality cardinality);
}
