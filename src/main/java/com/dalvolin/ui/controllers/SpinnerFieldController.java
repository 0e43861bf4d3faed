/*
 * Binds a label and an IntegerSpinner to a unit-bearing Value shown as whole numbers in a view
 * unit. Incoming values are converted and truncated for display. Outgoing values are converted
 * back from the view unit. An optional Range sets the spinner limits, the tooltip and validity,
 * all in the view unit. setViewUnit, setValueRange and doSetValue share lastSetValue, so each unit
 * or range change shows the last value again.
 */
package com.dalvolin.ui.controllers;

import com.dalvolin.ui.controllers.spinner.IntegerSpinner;
import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Converter;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JLabel;

public class SpinnerFieldController extends BaseController<Value> {
	private JLabel label;
	private String labelText;
	private IntegerSpinner spinner;
	private Range range;
	private Units viewUnit = Units.na;
	private Value lastSetValue;

	public SpinnerFieldController(String name, JLabel label, IntegerSpinner spinner) {
		super(name);
		this.label = label;
		this.spinner = spinner;
		if (label != null) {
			labelText = label.getText();
		}

		// Only changes made outside a programmatic set mark the controller dirty.
		spinner.onChange(s -> {
			if (getIsBeingSet().isFalse()) {
				setDirty(true);
			}
		});

		addComponents(label, spinner);
	}

	public void setViewUnit(Units viewUnit) {
		this.viewUnit = viewUnit;
		if (viewUnit != null && viewUnit != Units.na && label != null) {
			int colonIndex = labelText.lastIndexOf(":");
			if (colonIndex == -1) {
				label.setText(labelText + " (" + getUnitString(viewUnit) + ")");
			} else {
				label.setText(labelText.substring(0, colonIndex) + " (" + getUnitString(viewUnit) + ")" + labelText.substring(colonIndex));
			}
		}
		// The limits follow the new unit, and the last value is shown again in it even when the
		// label is unchanged.
		if (range != null) {
			setValueRange(range);
		}
		setValue(lastSetValue);
	}

	@Override
	public Value doGetValue() {
		return doGetValue(viewUnit);
	}

	public Value doGetValue(Units unit) {
		Double value = null;
		try {
			// The spinner value goes through its string form; a failure is printed and leaves
			// value null.
			value = Double.parseDouble(spinner.getValue().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Converter.convert(viewUnit, unit, value);
	}

	@Override
	public void doSetValue(Value value, boolean overrideDirty) {
		lastSetValue = value;
		Value convertedVal = null;
		try {
			if (viewUnit != null) {
				convertedVal = Converter.convert(value, viewUnit);
			}
		} catch (Exception e) {
		}

		// When there is no converted value, the spinner falls back to the range's lower limit in
		// viewUnit, or to 0 when there is no range or no unit.
		if (convertedVal == null) {
			if (range == null || viewUnit == null) {
				spinner.setValue(0);
			} else {
				spinner.setValue(Converter.convert(range.getUnit(), viewUnit, range.getLowerLimit()).getAmount().intValue());
			}
		} else {
			// intValue truncates, so 2.7 in the view unit shows as 2.
			spinner.setValue(convertedVal.getAmount().intValue());
		}
	}

	@Override
	protected boolean doCheckValidity() {
		Integer value = spinner.getValue();
		// The spinner value, in viewUnit, is compared with the range limits converted to viewUnit.
		if (value == null || range != null && !(value >= range.as(viewUnit).getLowerLimit() && value <= range.as(viewUnit).getUpperLimit())) {
			return false;
		}

		return true;
	}

	public void setValueRange(Range range) {
		// A lower limit above the upper, or a NaN limit, throws before any state changes.
		if (!(range.getLowerLimit() <= range.getUpperLimit())) {
			throw new RuntimeException("Invalid range values ignored!");
		}

		this.range = range;
		// The limits are converted to viewUnit and cast to int, which drops the fraction: limits of
		// 0.5 and 9.9 become 0 and 9.
		spinner.setLimits((int) range.as(viewUnit).getLowerLimit(), (int) range.as(viewUnit).getUpperLimit());
		// Validity and the tooltip follow the new limits; lastSetValue is then shown again, so a
		// missing value falls back to the new lower limit.
		checkValidity();
		generateToolTip();
		setValue(lastSetValue);
	}

	public void generateToolTip() {
		if (viewUnit == null || range == null) {
			spinner.setToolTipText(null);
		} else {
			// A fresh default-locale format shows the converted limits, e.g. '[0; 10]'.
			DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
			Range convertedRange = range.as(viewUnit);
			spinner.setToolTipText("[" + format.format(convertedRange.getLowerLimit()) + "; " + format.format(convertedRange.getUpperLimit()) + "]");
		}
	}

	private String getUnitString(Units unit) {
		return Messages.getString(unit.getClass().getName() + "." + unit);
	}
}
