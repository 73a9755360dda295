package org.ralvovik.ocbc.discovery.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The metrics of the calculators over the 3x3 grid of variants (target events before, after).
 */
public class MetricFormularTest {

	@Test
	public void computesFitnessPrecisionAndGeneralizationOfAGrid() {
		// variant i = after * 3 + before: 9 cases with one target event after the reference event,
		// 1 with two after; the constraint (unary response) allows 0, 1 or 2+ before and one after
		double[] log = new double[9];
		// Index is after * 3 + before. After 1 and before 0 gives 3; after 2 (2+) and before 0
		// gives 6.
		log[3] = 9;
		log[6] = 1;
		boolean[] model = new boolean[9];
		// Indices 3, 4 and 5: exactly one target event after, any number before.
		model[3] = model[4] = model[5] = true;
		MetricFormular metrics = new MetricFormular();

		// 9 of the 10 cases fall on allowed variants.
		assertEquals(0.9, metrics.computeFitnessBasic(9, model, log), 1e-9);
		// one of the three allowed variants is in the log
		assertEquals(1.0 / 3, metrics.computePrecisionWithNumThreshold(9, model, log, 1), 1e-9);
		// the unseen variants count 1, the one seen 9 times 1/3
		assertEquals(1 - (1.0 / 3 + 1 + 1) / 3, metrics.computeGeneralizationForModelAndLog(0, 9, model, log), 1e-9);
	}
}
