/*
 * Exercises Cardinality built from text and from a list of counts, through contains, toString,
 * toLetters and checkCardinalityString. The plain form writes * for no upper bound and merges
 * values into sorted runs. The letter form prefixes a time scope of A or E and writes n for no
 * upper bound.
 */
package org.ralvovik.ocbc.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Cardinality texts: parsing, the allowed counts, and the text and letter forms reading back.
 */
public class CardinalityTest {

	@Test
	public void boundedRangeAllowsItsCounts() {
		Cardinality cardinality = new Cardinality("0..1");
		assertTrue(cardinality.contains(0));
		assertTrue(cardinality.contains(1));
		assertFalse(cardinality.contains(2));
	}

	@Test
	public void starAllowsAnyCount() {
		assertEquals("0..*", new Cardinality("*").toString());
		Cardinality atLeastOne = new Cardinality("1..*");
		assertFalse(atLeastOne.contains(0));
		// With no upper bound, even Integer.MAX_VALUE is contained.
		assertTrue(atLeastOne.contains(Integer.MAX_VALUE));
	}

	@Test
	public void valueSetsMergeTheirRuns() {
		// Spaces are accepted. 0..1 and 2 are adjacent and merge into 0..2, while 5 stays a
		// separate value.
		Cardinality cardinality = new Cardinality("5, 2,0..1");
		assertEquals("0..2,5", cardinality.toString());
		assertFalse(cardinality.contains(3));
		assertTrue(cardinality.contains(5));
		// The list form sorts and removes duplicates: 3, 1, 3 gives 1,3.
		assertEquals("1,3", new Cardinality(Arrays.asList(3, 1, 3)).toString());
	}

	@Test
	public void letterFormReadsBackWithItsTimeScope() {
		Cardinality always = new Cardinality("A1..n");
		assertEquals("1..*", always.toString());
		assertEquals("A1..n", always.toLetters());
		Cardinality eventually = new Cardinality("E0..1,3..n");
		assertEquals("E0..1,3..n", eventually.toLetters());
		assertEquals(eventually, new Cardinality(eventually.toLetters()));
		assertEquals(eventually, new Cardinality(eventually.toString()));
		// A text with no scope letter gets no prefix in the letter form.
		assertEquals("2..4", new Cardinality("2..4").toLetters());
	}

	@Test
	public void invalidTextsAreRefusedWithTheReason() {
		assertThrows(IllegalArgumentException.class, () -> new Cardinality("2..1"));
		assertThrows(IllegalArgumentException.class, () -> new Cardinality("one"));
		assertThrows(IllegalArgumentException.class, () -> new Cardinality(""));
		// Unlike the constructor, this check returns a text, either true or the reason, instead of
		// throwing.
		assertEquals("true", new Cardinality().checkCardinalityString("0..1,3"));
		assertEquals("\"1..2..3\" is not a range such as 0..1 or 1..*",
				new Cardinality().checkCardinalityString("1..2..3"));
	}
}
