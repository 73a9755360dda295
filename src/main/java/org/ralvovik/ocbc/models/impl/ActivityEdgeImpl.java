package org.ralvovik.ocbc.models.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.Node;

public class ActivityEdgeImpl extends EdgeImpl implements ActivityEdge {

	/**
	 * This class is used to specify a behavioral constraint between two activities
	 */
	private static final long serialVersionUID = 1964409371300225893L;

	// the names the builders used before, with the constraint types they stand for
	private static final Map<String, String> legacyTypes = new HashMap<String, String>();

	// each constraint type with the types that imply it (the stronger ones)
	private static final Map<String, List<String>> impliedByTypes = new HashMap<String, List<String>>();

	// each constraint type with its mirror type in the opposite direction
	private static final Map<String, String> twinTypes = new HashMap<String, String>();

	static {
		legacyTypes.put("ActivityEdgeResponse", "response");
		legacyTypes.put("ActivityEdgeUnaryResponse", "unary_response");
		legacyTypes.put("ActivityEdgeNonResponse", "non_response");
		legacyTypes.put("ActivityEdgePrecedence", "precedence");
		legacyTypes.put("ActivityEdgeUnaryPrecedence", "unary_precedence");
		legacyTypes.put("ActivityEdgeNonPrecedence", "non_precedence");
		legacyTypes.put("ActivityEdgeCoExistence", "co_existence");
		legacyTypes.put("ActivityEdgeNonCoExistence", "non_coexistence");

		// (before, after) = number of target events before and after a reference event:
		// unary_response a=1 => response a>=1 => co_existence b+a>=1, likewise for precedence;
		// non_coexistence b+a=0 => non_response a=0 and non_precedence b=0
		impliedByTypes.put("response", Arrays.asList("unary_response"));
		impliedByTypes.put("precedence", Arrays.asList("unary_precedence"));
		// co_existence lists the unary types directly, since the check looks only one step up: a
		// co_existence edge is the father of a unary_response edge.
		impliedByTypes.put("co_existence",
				Arrays.asList("response", "unary_response", "precedence", "unary_precedence"));
		impliedByTypes.put("non_response", Arrays.asList("non_coexistence"));
		impliedByTypes.put("non_precedence", Arrays.asList("non_coexistence"));

		// Every entry is mirrored both ways. co_existence and non_coexistence are their own twins,
		// so co_existence from A to B and from B to A are twins.
		twinTypes.put("response", "precedence");
		twinTypes.put("precedence", "response");
		twinTypes.put("unary_response", "unary_precedence");
		twinTypes.put("unary_precedence", "unary_response");
		twinTypes.put("non_response", "non_precedence");
		twinTypes.put("non_precedence", "non_response");
		twinTypes.put("co_existence", "co_existence");
		twinTypes.put("non_coexistence", "non_coexistence");
	}

	private ActivityNode referenceNode;
	private ActivityNode targetNode;
	private String cardinalityType;
	private List<CrelOCEdge> relatedCrelOCRelations = new ArrayList<CrelOCEdge>();
	private List<CrelRTEdge> relatedCrelRTRelations = new ArrayList<CrelRTEdge>();

	/**
	 * A constraint from the reference activity to the target activity. Old type names such as
	 * "ActivityEdgeResponse" are stored as the current ones ("response").
	 */
	public ActivityEdgeImpl(ActivityNode referenceNode, ActivityNode targetNode, String cardinalityType) {
		this.referenceNode = referenceNode;
		this.targetNode = targetNode;
		// Names not in the table, including null, are kept as given: "ActivityEdgeResponse"
		// becomes "response", "Response" stays.
		this.cardinalityType = legacyTypes.getOrDefault(cardinalityType, cardinalityType);
	}

	public ActivityNode getReferenceNode() {
		return referenceNode;
	}

	public ActivityNode getTargetNode() {
		return targetNode;
	}

	public String getCardinalityType() {
		return cardinalityType;
	}

	public List<CrelOCEdge> getRelatedCrelOCRelations() {
		return relatedCrelOCRelations;
	}

	public List<CrelRTEdge> getRelatedCrelRTRelations() {
		return relatedCrelRTRelations;
	}

	public String getCorrelationType() {
		// The OC list is checked first, so an edge with both kinds of crel edges reports
		// "ClassCell".
		if (!relatedCrelOCRelations.isEmpty()) {
			return "ClassCell";
		} else if (!relatedCrelRTRelations.isEmpty()) {
			return "ClassEdge";
		}
		return "None";
	}

	public ClassNode getCorrelationOCMedia() {
		// Only the first crel edge is the media; the others still count in the father and twin
		// checks.
		return relatedCrelOCRelations.isEmpty() ? null : relatedCrelOCRelations.get(0).getRelatedClass();
	}

	public ClassEdge getCorrelationRTMedia() {
		return relatedCrelRTRelations.isEmpty() ? null : relatedCrelRTRelations.get(0).getRelatedClassRelation();
	}

	public boolean isFatherActivityRelationOf(ActivityEdge child) {
		// Identity test: an edge is never its own father. Nodes match by ID, and a null node only
		// a null one. Types without an entry, and a null type, give an empty list, so
		// unary_response, unary_precedence and non_coexistence edges are fathers of nothing.
		// Correlations compare as sets: order and duplicate crel edges don't matter, and two
		// uncorrelated constraints both give the empty set and match.
		return child != this
				&& Objects.equals(idOf(referenceNode), idOf(child.getReferenceNode()))
				&& Objects.equals(idOf(targetNode), idOf(child.getTargetNode()))
				&& impliedByTypes.getOrDefault(cardinalityType, Arrays.<String>asList()).contains(child.getCardinalityType())
				&& correlationIds(this).equals(correlationIds(child));
	}

	public boolean isTwinActivityRelationOf(ActivityEdge other) {
		// containsKey comes first, so an unknown or null type yields false rather than a
		// NullPointerException from get.
		return other != this
				&& Objects.equals(idOf(referenceNode), idOf(other.getTargetNode()))
				&& Objects.equals(idOf(targetNode), idOf(other.getReferenceNode()))
				&& twinTypes.containsKey(cardinalityType)
				&& twinTypes.get(cardinalityType).equals(other.getCardinalityType())
				&& correlationIds(this).equals(correlationIds(other));
	}

	private static String idOf(Node node) {
		return node == null ? null : node.getID();
	}

	/*
	 * The IDs of the classes and class relations that correlate the constraint.
	 */
	private static Set<String> correlationIds(ActivityEdge edge) {
		Set<String> ids = new HashSet<String>();
		for (CrelOCEdge crelOCEdge : edge.getRelatedCrelOCRelations()) {
			// The prefixes keep a class and a class relation with the same ID apart; a missing
			// class counts as "class null".
			ids.add("class " + idOf(crelOCEdge.getRelatedClass()));
		}
		for (CrelRTEdge crelRTEdge : edge.getRelatedCrelRTRelations()) {
			ClassEdge classEdge = crelRTEdge.getRelatedClassRelation();
			ids.add("class relation " + (classEdge == null ? null : classEdge.getID()));
		}
		return ids;
	}

	/**
	 * Create a clone whose crel lists are new but hold the same crel edges
	 * 
	 * @return Object: a cloned object
	 */
	public Object clone() {
		ActivityEdgeImpl clone;
		try {
			clone = (ActivityEdgeImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		// New lists, so adding crel edges to the clone leaves the original's lists alone; the crel
		// edges themselves are shared.
		clone.relatedCrelOCRelations = new ArrayList<CrelOCEdge>(relatedCrelOCRelations);
		clone.relatedCrelRTRelations = new ArrayList<CrelRTEdge>(relatedCrelRTRelations);
		return clone;
	}
}
