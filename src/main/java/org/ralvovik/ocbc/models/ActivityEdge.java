package org.ralvovik.ocbc.models;

import java.util.List;

/**
 * A behavioural constraint from a reference activity to a target activity, correlated by a class
 * (crel OC edge) or a class relation (crel RT edge).
 */
public interface ActivityEdge extends Edge {

	/**
	 * A copy with new crel lists holding the same crel edges.
	 */
	Object clone();

	ActivityNode getReferenceNode();

	ActivityNode getTargetNode();

	/**
	 * The constraint type: response, unary_response, non_response, precedence, unary_precedence,
	 * non_precedence, co_existence, non_coexistence (or NoConstraints).
	 */
	String getCardinalityType();

	/**
	 * "ClassCell" when correlated by a class, "ClassEdge" when correlated by a class relation,
	 * otherwise "None".
	 */
	String getCorrelationType();

	/**
	 * The class of the first crel OC edge, or null.
	 */
	ClassNode getCorrelationOCMedia();

	/**
	 * The class relation of the first crel RT edge, or null.
	 */
	ClassEdge getCorrelationRTMedia();

	/**
	 * Live lists: the correlation type and media are derived from them, the media from the first
	 * entry of each.
	 */
	List<CrelOCEdge> getRelatedCrelOCRelations();

	List<CrelRTEdge> getRelatedCrelRTRelations();

	/**
	 * Whether this constraint is implied by the given one: same activities, same correlation and
	 * a stronger type.
	 */
	boolean isFatherActivityRelationOf(ActivityEdge child);

	/**
	 * Whether the given constraint mirrors this one: opposite direction, same correlation and the
	 * mirror type (response and precedence, ...).
	 */
	boolean isTwinActivityRelationOf(ActivityEdge other);
}
