/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.data;

import java.util.Objects;

/**
 * A pair of values, equal to another pair with equal values.
 */
public class Tuple2<A, B> {
	private final A	first;
	private final B	second;

	public Tuple2(A first, B second) {
		this.first	=	first;
		this.second	=	second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Tuple2)) {
			return false;
		}
		Tuple2<?, ?> other = (Tuple2<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
