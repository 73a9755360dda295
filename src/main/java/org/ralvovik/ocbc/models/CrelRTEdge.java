package org.ralvovik.ocbc.models;

/**
 * Correlates a behavioural constraint with a class relation.
 */
public interface CrelRTEdge extends Edge {

	Object clone();

	ActivityEdge getRelatedActivityRelation();

	/**
	 * Read by getCorrelationRTMedia when this is the constraint's first crel RT edge.
	 */
	ClassEdge getRelatedClassRelation();
}
