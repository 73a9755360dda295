package org.ralvovik.ocbc.discovery.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The model side of one unit family: the states "m-n-p" and moves of GenerateSegmentAutomaton (m
 * precedence targets seen, n = 1 once the reference event happened, p response targets seen). A
 * case may end in a state with n = 1 when the constraint of every unit holds on its m and p. A
 * state's enabled edges are the moves after which such an end can still be reached, plus one if the
 * case may end there.
 */
public class GenerateUnitFamilyAutomaton {

	protected OCBCUnitFamily family;

	/**
	 * The constraints only tell 0, 1 and more apart, so m and p above 2 answer as 2 and every state
	 * of any case has an entry.
	 */
	protected Map<String, Integer> stateIdVSEnabledEdge = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		@Override
		public Integer get(Object stateId) {
			// Only m and p are capped, not n. For example, "5-1-3" is looked up as "2-1-2". An id
			// without two dashes throws.
			String[] counts = stateId.toString().split("-");
			return super.get(Math.min(Integer.parseInt(counts[0]), 2) + "-" + counts[1] + "-"
					+ Math.min(Integer.parseInt(counts[2]), 2));
		}
	};

	public GenerateUnitFamilyAutomaton(OCBCUnitFamily family) {
		this.family = family;
	}

	public Map<String, Integer> getStateIdVSEnabledEdge() {
		return stateIdVSEnabledEdge;
	}

	/**
	 * A state the model can never end from gets the count of an unconstrained model, 2, so that
	 * it is never 0 and the log's count does not exceed it.
	 */
	public void generateAutomation() {
		// Nine states are stored, m-0-0 and m-1-p for m and p from 0 to 2, which matches the
		// capped lookups.
		for (int m = 0; m <= 2; m++) {
			// another precedence target, or the reference event
			int enabledEdgeNum = (canEnd(Math.min(m + 1, 2), 0, 0) ? 1 : 0) + (canEnd(m, 1, 0) ? 1 : 0);
			stateIdVSEnabledEdge.put(m + "-0-0", enabledEdgeNum == 0 ? 2 : enabledEdgeNum);
			for (int p = 0; p <= 2; p++) {
				// another response target, or the end of the case
				enabledEdgeNum = (canEnd(m, 1, Math.min(p + 1, 2)) ? 1 : 0) + (isEnd(m, p) ? 1 : 0);
				stateIdVSEnabledEdge.put(m + "-1-" + p, enabledEdgeNum == 0 ? 2 : enabledEdgeNum);
			}
		}
	}

	/**
	 * Whether an end can be reached from the state: before the reference event m may still grow,
	 * after it only p.
	 */
	private boolean canEnd(int m, int n, int p) {
		for (int mEnd = m; mEnd <= (n == 0 ? 2 : m); mEnd++) {
			for (int pEnd = p; pEnd <= 2; pEnd++) {
				if (isEnd(mEnd, pEnd)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether a case may end with m precedence and p response targets: the constraint of every unit
	 * holds.
	 */
	boolean isEnd(int m, int p) {
		// A family with no units may end anywhere, so every state gets 2.
		for (OCBCUnit unit : family.getIdVSUnit().values()) {
			if (!holds(unit.getActivityRelation().getCardinalityType(), m, p)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the constraint type allows m targets before and p after the reference event;
	 * "NoConstraints" allows all.
	 */
	private boolean holds(String cardinalityType, int m, int p) {
		// The type must not be null, because a switch on a null String throws
		// NullPointerException.
		switch (cardinalityType) {
		case "response":
			return p >= 1;
		case "unary_response":
			return p == 1;
		case "non_response":
			return p == 0;
		case "precedence":
			return m >= 1;
		case "unary_precedence":
			return m == 1;
		case "non_precedence":
			return m == 0;
		case "co_existence":
			return m + p >= 1;
		case "non_coexistence":
			return m + p == 0;
		default:
			return true;
		}
	}
}
