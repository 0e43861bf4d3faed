/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.value;

import java.util.Objects;

import com.ekinokssoftware.tropic.zemin.meta.Units;

/**
 * An amount with its unit; the fields are not final, so DetailTable can edit them.
 */
public class Value {
	private Double	amount;
	private Units	unit;

	public Value(Number amount, Units unit) {
		this.amount	=	amount == null ? null : amount.doubleValue();
		this.unit	=	unit;
	}

	public Double getAmount() {
		return amount;
	}

	public Double getAmount(Units to) {
		Value converted = Converter.convert(this, to);
		return converted == null ? null : converted.getAmount();
	}

	public Units getUnit() {
		return unit;
	}

	@Override
	public String toString() {
		return amount + " " + unit;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Value)) {
			return false;
		}
		Value other = (Value) obj;
		return Objects.equals(amount, other.amount) && unit == other.unit;
	}

	@Override
	public int hashCode() {
		return Objects.hash(amount, unit);
	}
}
