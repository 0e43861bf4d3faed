/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.value;

import com.ekinokssoftware.tropic.zemin.meta.Units;

/**
 * A closed interval of amounts in one unit.
 */
public class Range {
	private final Units		unit;
	private final double	lowerLimit;
	private final double	upperLimit;

	public Range(Units unit, double lowerLimit, double upperLimit) {
		this.unit		=	unit;
		this.lowerLimit	=	lowerLimit;
		this.upperLimit	=	upperLimit;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public Units getUnit() {
		return unit;
	}

	/** The same range in another unit, or null when the units don't convert. */
	public Range as(Units to) {
		Value lower = Converter.convert(unit, to, lowerLimit);
		Value upper = Converter.convert(unit, to, upperLimit);
		if (lower == null || upper == null) {
			return null;
		}
		return new Range(lower.getUnit(), lower.getAmount(), upper.getAmount());
	}
}
