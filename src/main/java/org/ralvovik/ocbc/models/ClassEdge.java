package org.ralvovik.ocbc.models;

/**
 * A relation between two classes. Its name is the relation type; each end has an "always" and an
 * "eventually" cardinality.
 */
public interface ClassEdge extends Edge {

	/**
	 * A copy sharing the end nodes and cardinalities.
	 */
	Object clone();

	ClassNode getSourceNode();

	ClassNode getTargetNode();

	/**
	 * Each end has one always and one eventually cardinality; the setters below pair with these by
	 * end and scope.
	 */
	Cardinality getSourceAlwaysCardinality();

	Cardinality getSourceEventuallyCardinality();

	Cardinality getTargetAlwaysCardinality();

	Cardinality getTargetEventuallyCardinality();

	void setSourceAlwaysCardinality(Cardinality cardinality);

	void setSourceEventuallyCardinality(Cardinality cardinality);

	void setTargetAlwaysCardinality(Cardinality cardinality);

	void setTargetEventuallyCardinality(Cardinality cardinality);
}
