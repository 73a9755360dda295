package org.ralvovik.mxgraph.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JGraphX constants plus the dash patterns of the OCBC edges and the behavioural constraint
 * variants.
 */
public class mxConstants extends com.mxgraph.util.mxConstants {

	/**
	 * Dash pattern of activity-to-class (AOC) edges.
	 */
	public static String AOCRELATION_DASHED_PATTERN = "5 5";

	/**
	 * Dash pattern of correlation (Crel) edges.
	 */
	public static String CRELRELATION_DASHED_PATTERN = "10 10";

	/**
	 * The nine variants of a pair of activity counts, before and after a reference event. The
	 * position of each name is the index of its count in the discovery's variant array.
	 */
	public static final List<String> constraintVariantList = Arrays.asList(
			"beforeZeroAndAfterZero", "beforeOneAndAfterZero", "beforeMultipleAndAfterZero",
			"beforeZeroAndAfterOne", "beforeOneAndAfterOne", "beforeMultipleAndAfterOne",
			"beforeZeroAndAfterMultiple", "beforeOneAndAfterMultiple", "beforeMultipleAndAfterMultiple");

	/**
	 * The variants each behavioural constraint type allows.
	 */
	public static final Map<String, List<String>> constraintTypeVSVariantList = new LinkedHashMap<String, List<String>>();

	static {
		// A variant's index is before + 3 * after, counting zero, one and multiple as 0, 1 and 2.
		// So response, 3 to 8, is every pair with at least one after, and unary_precedence, 1, 4
		// and 7, is every pair with exactly one before. The map iterates the types in this order.
		constraintTypeVSVariantList.put("co_existence", variants(1, 2, 3, 4, 5, 6, 7, 8));
		constraintTypeVSVariantList.put("non_coexistence", variants(0));
		constraintTypeVSVariantList.put("response", variants(3, 4, 5, 6, 7, 8));
		constraintTypeVSVariantList.put("unary_response", variants(3, 4, 5));
		constraintTypeVSVariantList.put("non_response", variants(0, 1, 2));
		constraintTypeVSVariantList.put("precedence", variants(1, 2, 4, 5, 7, 8));
		constraintTypeVSVariantList.put("unary_precedence", variants(1, 4, 7));
		constraintTypeVSVariantList.put("non_precedence", variants(0, 3, 6));
	}

	/**
	 * An index outside 0 to 8 throws during class initialization. The returned list has a fixed
	 * size.
	 */
	private static List<String> variants(int... indices) {
		String[] names = new String[indices.length];
		for (int i = 0; i < indices.length; i++) {
			names[i] = constraintVariantList.get(indices[i]);
		}
		return Arrays.asList(names);
	}
}
