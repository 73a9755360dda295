package org.ralvovik.ocbc.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A cardinality: the set of allowed counts, kept as sorted, disjoint ranges. Text form: items
 * separated by ",", each a count ("2"), a range ("0..1", "1..*") or "*" (any count); e.g. "0..2,5".
 * The letter form (toLetters) writes "n" for "*" and starts with the time scope letter ("A" for
 * always, "E" for eventually); both forms read back to the same set.
 */
public class Cardinality implements Serializable {

	/**
	 * Changing this makes models serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 4713302587340281765L;

	// the upper bound of an unbounded range ("*")
	private static final int MANY = Integer.MAX_VALUE;

	// sorted, disjoint and not adjacent ranges {min, max}
	private List<int[]> ranges = new ArrayList<int[]>();

	// 2 = always, 1 = eventually, 0 = class side of an activity-class relation
	private int cardinalityTimeScope = 0;

	/**
	 * Any count: "0..*".
	 */
	public Cardinality() {
		this(0, MANY);
	}

	/**
	 * The counts from min to max; max = Integer.MAX_VALUE means unbounded.
	 */
	public Cardinality(int min, int max) {
		// The time scope stays 0 until setCardinalityTimeScope is called, so toLetters writes no
		// scope letter.
		ranges.add(new int[] { min, max });
	}

	/**
	 * Reads the text or letter form; null means any count.
	 * 
	 * @throws IllegalArgumentException
	 *             if the text is not a cardinality
	 */
	public Cardinality(String text) {
		// Unlike parse, which rejects an empty text, null gives any count (0..*).
		if (text == null) {
			ranges.add(new int[] { 0, MANY });
			return;
		}
		ranges = parse(text);
		// parse only strips the scope letter. It is read here from the trimmed text, and any other
		// first character leaves scope 0.
		if (text.trim().startsWith("A")) {
			cardinalityTimeScope = 2;
		} else if (text.trim().startsWith("E")) {
			cardinalityTimeScope = 1;
		}
	}

	/**
	 * The set of the given counts; a null or empty list means any count.
	 */
	public Cardinality(List<Integer> counts) {
		if (counts == null || counts.isEmpty()) {
			ranges.add(new int[] { 0, MANY });
			return;
		}
		// TreeSet sorts and drops duplicates, as addRange needs ascending lower bounds; e.g. [3,
		// 1, 2, 1, 5] gives 1..3,5.
		for (int count : new TreeSet<Integer>(counts)) {
			addRange(ranges, count, count);
		}
	}

	/*
	 * Parses the items of a cardinality text, with an optional leading time scope letter.
	 */
	private static List<int[]> parse(String text) {
		// Whitespace anywhere is dropped, so " 0 .. 2 " reads as 0..2.
		String cardinality = text.replaceAll("\\s", "");
		if (cardinality.startsWith("A") || cardinality.startsWith("E")) {
			cardinality = cardinality.substring(1);
		}
		if (cardinality.isEmpty()) {
			throw new IllegalArgumentException("the cardinality is empty");
		}
		List<int[]> items = new ArrayList<int[]>();
		// The -1 limit keeps empty items, so "1," or ",1" fails in readCount.
		for (String item : cardinality.split(",", -1)) {
			int min;
			int max;
			if (item.equals("*") || item.equals("n")) {
				min = 0;
				max = MANY;
			} else if (item.contains("..")) {
				String[] bounds = item.split("\\.\\.", -1);
				if (bounds.length != 2) {
					throw new IllegalArgumentException("\"" + item + "\" is not a range such as 0..1 or 1..*");
				}
				min = readCount(bounds[0]);
				// Only the upper bound may be "*" or "n"; readCount rejects them as a lower bound.
				max = bounds[1].equals("*") || bounds[1].equals("n") ? MANY : readCount(bounds[1]);
				if (min > max) {
					throw new IllegalArgumentException("the lower bound of \"" + item + "\" is above its upper bound");
				}
			} else {
				min = readCount(item);
				max = min;
			}
			items.add(new int[] { min, max });
		}
		// sort by lower bound, then merge
		items.sort((first, second) -> Integer.compare(first[0], second[0]));
		List<int[]> merged = new ArrayList<int[]>();
		// E.g. "3,0..1,2" sorts to 0..1, 2, 3 and merges to 0..3.
		for (int[] item : items) {
			addRange(merged, item[0], item[1]);
		}
		return merged;
	}

	private static int readCount(String count) {
		// The pattern rejects signs, blanks and empty text, so parseInt can only fail by overflow
		// above 2147483647.
		if (!count.matches("[0-9]+")) {
			throw new IllegalArgumentException("\"" + count + "\" is not a count (0, 1, 2, ... or *)");
		}
		try {
			return Integer.parseInt(count);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("\"" + count + "\" is too large");
		}
	}

	/*
	 * Adds a range whose lower bound is not below that of the last range, merging it with the last
	 * range when they overlap or touch.
	 */
	private static void addRange(List<int[]> ranges, int min, int max) {
		if (!ranges.isEmpty()) {
			int[] last = ranges.get(ranges.size() - 1);
			// MANY is tested first so last[1] + 1 cannot overflow; the + 1 also merges touching
			// ranges, e.g. 0..1 and 2 give 0..2.
			if (last[1] == MANY || min <= last[1] + 1) {
				last[1] = Math.max(last[1], max);
				return;
			}
		}
		ranges.add(new int[] { min, max });
	}

	/**
	 * Returns "true" if the text is a cardinality, otherwise what is wrong with it.
	 */
	public String checkCardinalityString(String text) {
		if (text == null) {
			return "the cardinality is empty";
		}
		try {
			// Only validates; this object is not changed.
			parse(text);
			return "true";
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/**
	 * Whether the count is allowed.
	 */
	public boolean contains(int count) {
		for (int[] range : ranges) {
			if (range[0] <= count && count <= range[1]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 2 = always, 1 = eventually, 0 = class side of an activity-class relation. The text forms do
	 * not change with it, except the letter of toLetters().
	 */
	public void setCardinalityTimeScope(int cardinalityTimeScope) {
		this.cardinalityTimeScope = cardinalityTimeScope;
	}

	/**
	 * The text form, e.g. "1", "0..1", "1..*", "0..2,5".
	 */
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int[] range : ranges) {
			if (text.length() > 0) {
				text.append(",");
			}
			text.append(range[0]);
			if (range[1] == MANY) {
				text.append("..*");
			} else if (range[1] != range[0]) {
				text.append("..").append(range[1]);
			}
		}
		return text.toString();
	}

	/**
	 * The letter form written to model files, e.g. "A1..n" for an always cardinality 1..*.
	 */
	public String toLetters() {
		// Scope 0, the class side, gets no letter: 1..* is written "1..n".
		String scope = cardinalityTimeScope == 2 ? "A" : cardinalityTimeScope == 1 ? "E" : "";
		return scope + toString().replace("*", "n");
	}

	/**
	 * Cardinalities are equal when they allow the same counts.
	 */
	public boolean equals(Object object) {
		// The time scope is ignored, so "A1" equals "E1"; hashCode uses the same text.
		return object instanceof Cardinality && object.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
