package org.ralvovik.ocbc.models;

/**
 * Correlates a behavioural constraint with a class.
 */
public interface CrelOCEdge extends Edge {

	Object clone();

	ActivityEdge getRelatedActivityRelation();

	/**
	 * The class read by getCorrelationOCMedia when this is the constraint's first crel OC edge.
	 */
	ClassNode getRelatedClass();
}
