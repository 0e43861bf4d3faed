/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.value;

import java.util.EnumMap;
import java.util.Map;

import com.ekinokssoftware.tropic.zemin.meta.Units;

/**
 * Converts amounts between units of the same dimension.
 */
public class Converter {
	/** Dimension of each real unit, and its size in the dimension's base unit. */
	private static final Map<Units, String>	DIMENSIONS	=	new EnumMap<>(Units.class);
	private static final Map<Units, Double>	FACTORS		=	new EnumMap<>(Units.class);

	static {
		define(Units.byte_, "data", 1);
		define(Units.kilobyte, "data", 1024);
		define(Units.celsius, "temperature", 1);
	}

	private Converter() {}

	private static void define(Units unit, String dimension, double factor) {
		DIMENSIONS.put(unit, dimension);
		FACTORS.put(unit, factor);
	}

	public static Value convert(Value value, Units to) {
		return value == null ? null : convert(value.getUnit(), to, value.getAmount());
	}

	/**
	 * Null amount gives null. With no real unit on either side, or the same unit, the amount stays
	 * as it is; compatible units scale it; incompatible ones give null.
	 */
	public static Value convert(Units from, Units to, Double amount) {
		if (amount == null) {
			return null;
		}
		boolean realTo = to != null && to != Units.na;
		if (!realTo || from == null || from == Units.na || from == to) {
			return new Value(amount, realTo ? to : from);
		}
		String dimension = DIMENSIONS.get(from);
		if (dimension == null || !dimension.equals(DIMENSIONS.get(to))) {
			return null;
		}
		return new Value(amount * FACTORS.get(from) / FACTORS.get(to), to);
	}
}
