package org.ralvovik.ocbc.discovery.metrics;

/**
 * Fitness, precision and generalization of one constraint against a log, over n variants. model[i]
 * says whether the constraint allows variant i, and log[i] is the number of log instances of
 * variant i. A ratio whose denominator is 0 gives 0.
 */
public class MetricFormular {

	/**
	 * The share of the log instances that the model allows.
	 */
	public double computeFitnessBasic(int n, boolean[] model, double[] log) {
		// Counts are never negative, so a threshold of 0 keeps every variant. Example: model
		// {true, false} with log {3, 1} gives 3/4 = 0.75.
		return computeFitnessWithNumThreshold(n, model, log, 0);
	}

	/**
	 * The share of allowed instances after variants with fewer than threshold instances are dropped
	 * as noise.
	 */
	public double computeFitnessWithNumThreshold(int n, boolean[] model, double[] log, int threshold) {
		double allowed = 0;
		double total = 0;
		for (int i = 0; i < n; i++) {
			// A variant exactly at the threshold is kept.
			if (log[i] >= threshold) {
				total += log[i];
				allowed += model[i] ? log[i] : 0;
			}
		}
		return ratio(allowed, total);
	}

	/**
	 * The same, with noise being the variants whose share of all instances is below ratio.
	 */
	public double computeFitnessWithNumRatio(int n, boolean[] model, double[] log, double ratio) {
		double allowed = 0;
		double total = 0;
		double sum = sum(n, log);
		for (int i = 0; i < n; i++) {
			// The share is taken against all instances, including those of variants dropped here.
			if (ratio(log[i], sum) >= ratio) {
				total += log[i];
				allowed += model[i] ? log[i] : 0;
			}
		}
		return ratio(allowed, total);
	}

	/**
	 * The share of allowed instances, where the instances of a disallowed variant with fewer than
	 * threshold instances count half.
	 */
	public double computeFitnessHalfWithNumThreshold(int n, boolean[] model, double[] log, int threshold) {
		double allowed = 0;
		for (int i = 0; i < n; i++) {
			if (model[i]) {
				allowed += log[i];
			} else if (log[i] < threshold) {
				// The denominator is all instances, with nothing dropped. Example: model {true,
				// false}, log {6, 2}, threshold 3 gives (6 + 1)/8 = 0.875.
				allowed += log[i] / 2;
			}
		}
		return ratio(allowed, sum(n, log));
	}

	/**
	 * The share of the allowed variants that have at least threshold instances.
	 */
	public double computePrecisionWithNumThreshold(int n, boolean[] model, double[] log, int threshold) {
		int allowedVariants = 0;
		int observedVariants = 0;
		for (int i = 0; i < n; i++) {
			if (model[i]) {
				allowedVariants++;
				// Example: 4 allowed variants, 3 of them with at least threshold instances, gives
				// 0.75. With threshold 0 every allowed variant counts.
				observedVariants += log[i] >= threshold ? 1 : 0;
			}
		}
		return ratio(observedVariants, allowedVariants);
	}

	/**
	 * The share of the allowed variants whose share of all instances is at least ratio.
	 */
	public double computePrecisionWithNumRatio(int n, boolean[] model, double[] log, double ratio) {
		int allowedVariants = 0;
		int observedVariants = 0;
		double sum = sum(n, log);
		for (int i = 0; i < n; i++) {
			if (model[i]) {
				allowedVariants++;
				observedVariants += ratio(log[i], sum) >= ratio ? 1 : 0;
			}
		}
		return ratio(observedVariants, allowedVariants);
	}

	/**
	 * The entropy of the instances over the allowed variants, divided by its largest value
	 * log2(allowed variants): 1 when the log uses every allowed variant equally, lower when it leaves
	 * some out. A model allowing one variant gets 1 if that variant is in the log.
	 */
	public double computePrecisionWithEntropy(int n, boolean[] model, double[] log) {
		int allowedVariants = 0;
		double allowed = 0;
		for (int i = 0; i < n; i++) {
			if (model[i]) {
				allowedVariants++;
				allowed += log[i];
			}
		}
		if (allowed == 0) {
			return 0;
		}
		// Math.log(1) is 0, so the division below would give NaN.
		if (allowedVariants == 1) {
			return 1;
		}
		double entropy = 0;
		for (int i = 0; i < n; i++) {
			// Variants with no instances add nothing, since p·log p tends to 0.
			if (model[i] && log[i] > 0) {
				double p = log[i] / allowed;
				entropy -= p * Math.log(p);
			}
		}
		// The natural log is used in both numerator and denominator, so the base cancels. Example:
		// counts 5 and 5 give 1; counts 9 and 1 give about 0.469.
		return entropy / Math.log(allowedVariants);
	}

	/**
	 * 1 minus the mean over the allowed variants of 1/sqrt(instances); a variant with fewer than
	 * threshold instances, or none, counts 1. Allowed behaviour seen often generalizes well.
	 */
	public double computeGeneralizationForModelAndLog(double threshold, int n, boolean[] model, double[] log) {
		int allowedVariants = 0;
		double unsupported = 0;
		for (int i = 0; i < n; i++) {
			if (model[i]) {
				allowedVariants++;
				// Example: allowed counts 4 and 0 with threshold 1 give 1 - (0.5 + 1)/2 = 0.25.
				unsupported += (log[i] > 0 && log[i] >= threshold) ? 1 / Math.sqrt(log[i]) : 1;
			}
		}
		return allowedVariants == 0 ? 0 : 1 - unsupported / allowedVariants;
	}

	private double sum(int n, double[] log) {
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += log[i];
		}
		return sum;
	}

	/**
	 * An empty or all-zero denominator gives 0, not NaN or infinity.
	 */
	private double ratio(double part, double whole) {
		return whole == 0 ? 0 : part / whole;
	}
}
