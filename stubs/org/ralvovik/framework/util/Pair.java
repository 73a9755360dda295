package org.ralvovik.framework.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * Stand-in for the plug-in host's pair type: two values, equal when both values are equal.
 */
public class Pair<F, S> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Pair)) {
			return false;
		}
		Pair<?, ?> pair = (Pair<?, ?>) other;
		return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + "," + second + ")";
	}
}
