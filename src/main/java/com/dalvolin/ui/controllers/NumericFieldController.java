/*
 * Binds a label and a text field to a unit-bearing Value, showing it in a chosen view unit with a
 * default-locale number format. Values coming in pass through doSetValue, which converts them to
 * the view unit and writes formatted text. Values going out pass through doGetValue, which parses
 * the text and converts it from the view unit. Validity is checked against a locale-dependent
 * number pattern and an optional Range. Each setValue is remembered in lastSetValue, so a unit
 * change can show it again. Listeners mark the controller dirty on user edits, strip grouping
 * separators while editing, and fire valueChanged on key release.
 */
package com.dalvolin.ui.controllers;

import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Converter;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NumericFieldController extends BaseController<Value> {
	private JLabel label;
	private JTextField textField;
	private Units viewUnit = Units.na;
	private Value lastSetValue;
	private Units lastSetViewUnit;
	private String labelText;
	private Range range;
	private Pattern pattern;
	/**
	 * Default-locale formatter used for display, parsing and tooltips, so the fraction-digit and
	 * grouping setters change all three; its decimal separator also picks the validation pattern.
	 */
	private DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
	private String nullPlaceHolder = "-";
	private boolean acceptNullAsValid = false;
	private boolean alwaysValid = false;

	public NumericFieldController(String name, JLabel label, JTextField textField) {
		this(name, false, label, textField);
	}

	public NumericFieldController(String name, JLabel label, JTextField textField, Units viewUnit) {
		this(name, false, label, textField, viewUnit);
	}

	public NumericFieldController(String name, boolean editable, JLabel label, JTextField textField) {
		this(name, editable, label, textField, Units.na);
	}

	public NumericFieldController(String name, boolean editable, JLabel label, JTextField textField, Units viewUnit) {
		super(name);
		String dec = "" + format.getDecimalFormatSymbols().getDecimalSeparator();
		// With '.' as decimal separator the pattern accepts '-1,234.5' or '1234' but rejects '01'
		// or '1,23'; in other locales ',' and '.' swap roles.
		if (dec.equals(".")) {
			pattern = Pattern.compile("-?(0|[1-9]{1}[0-9]*|[1-9]{1}[0-9]{0,2}(,[0-9]{3})*)(\\.[0-9]+)?");
		} else {
			pattern = Pattern.compile("-?(0|[1-9]{1}[0-9]*|[1-9]{1}[0-9]{0,2}(\\.[0-9]{3})*)(,[0-9]+)?");
		}

		this.label = label;
		this.textField = textField;
		if (label != null) {
			labelText = label.getText();
		}

		// Runs before the listeners below are added, so the redisplay it may do cannot mark the
		// field dirty; labelText must already be captured.
		this.setViewUnit(viewUnit);

		addComponents(label, textField);
		setEditable(editable);

		// While editing, grouping separators are stripped; if the text is left unchanged, the formatted text is restored.
		textField.addFocusListener(new FocusListener() {
			private DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
			private String initialText, editedText;

			@Override
			public void focusLost(FocusEvent e) {
				// Only an untouched field gets its grouped text back, so a user edit keeps its
				// ungrouped form; the dirty flag is saved and restored because setText would
				// otherwise mark the field dirty.
				if (textField.getText().equals(editedText)) {
					boolean isDirty = isDirty();
					textField.setText(initialText);
					setDirty(isDirty);
				}

				initialText = null;
				editedText = null;
			}

			@Override
			public void focusGained(FocusEvent e) {
				// Read-only fields keep their grouped text, and focusLost then finds editedText
				// null and leaves them alone.
				if (editable) {
					boolean isDirty = isDirty();
					initialText = textField.getText();
					editedText = textField.getText().replace("" + formatSymbols.getGroupingSeparator(), "");
					textField.setText(editedText);
					setDirty(isDirty);
				}
			}
		});

		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Runs on every key release, so listeners see half-typed values too.
				checkValidity();
				valueChanged.fire(getValue());
			}
		});
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Text written while getIsBeingSet is true, as in setViewUnit, does not mark the
				// field dirty.
				if (getIsBeingSet().isFalse())
					setDirty(true);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (getIsBeingSet().isFalse())
					setDirty(true);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (getIsBeingSet().isFalse())
					setDirty(true);
			}
		});
	}

	public void setShowNull() {
		// Shows lastSetValue again in the current view unit by calling doSetValue directly with
		// overrideDirty true.
		doSetValue(lastSetValue, true);
	}

	public void setNullPlaceHolder(String nullPlaceHolder) {
		this.nullPlaceHolder = nullPlaceHolder;
	}

	public void setAcceptNullAsValid(boolean acceptNullAsValid) {
		this.acceptNullAsValid = acceptNullAsValid;
	}

	public void setAlwaysValid(boolean alwaysValid) {
		this.alwaysValid = alwaysValid;
	}

	public void setViewUnit(Units viewUnit) {
		lastSetViewUnit = this.viewUnit;
		this.viewUnit = viewUnit;
		// A null or na unit changes nothing. Otherwise the unit text goes before the last colon,
		// so 'Length:' becomes 'Length (unit):', and a label without a colon gets it appended.
		if (viewUnit != null && viewUnit != Units.na && label != null) {
			int colonIndex = labelText.lastIndexOf(":");
			if (colonIndex == -1) {
				label.setText(labelText + " (" + getUnitString(viewUnit) + ")");
			} else {
				label.setText(labelText.substring(0, colonIndex) + " (" + getUnitString(viewUnit) + ")" + labelText.substring(colonIndex));
			}

			// Shows the last value again in the new unit, waiting on the UI thread, with
			// getIsBeingSet raised so no dirty flag results.
			UiInvokeUtils.runAndWait(() -> {
				getIsBeingSet().setValue(true);
				setValue(lastSetValue);
				getIsBeingSet().setValue(false);
			});
			generateToolTip();
		}
	}

	public void setValueRange(Range range) {
		this.range = range;
		checkValidity();
		generateToolTip();
	}

	public Range getViewRange() {
		return this.range;
	}

	@Override
	public Value doGetValue() {
		return doGetValue(viewUnit);
	}

	public Units getViewUnit() {
		return this.viewUnit;
	}

	public Value doGetValue(Units unit) {
		Double value = null;
		try {
			// NumberFormat.parse reads only a leading number, so '12abc' yields 12; the pattern in
			// doCheckValidity is what rejects such text. Unparseable text leaves value null.
			value = format.parse(textField.getText()).doubleValue();
		} catch (Exception e) {
		}

		return Converter.convert(viewUnit, unit, value);
	}

	@Override
	public void doSetValue(Value value, boolean overrideDirty) {
		lastSetValue = value;
		Value convertedVal = null;
		try {
			// With no view unit and a unitless value, the amount is shown as it is; any exception
			// here leaves convertedVal null, so the placeholder is shown.
			if (viewUnit == null && (value.getUnit() == null || value.getUnit() == Units.na)) {
				convertedVal = new Value(value.getAmount(), Units.na);
			} else {
				convertedVal = Converter.convert(value, viewUnit);
			}
		} catch (Exception e) {
		}

		if (convertedVal == null || convertedVal.getAmount() == null) {
			textField.setText(nullPlaceHolder);
		} else {
			textField.setText(format(convertedVal.getAmount()));
			if (!textField.isEditable()) {
				// Read-only fields get the formatted amount, a space and the unit as tooltip; a
				// later generateToolTip call replaces it.
				textField.setToolTipText(String.format("%s %s", format(convertedVal.getAmount()), convertedVal.getUnit().toString()));
			}
		}
	}

	private String format(double value) {
		return format.format(value);
	}

	private String getUnitString(Units unit) {
		return Messages.getString(unit.getClass().getName() + "." + unit);
	}

	@Override
	public boolean doCheckValidity() {
		// Checks run in this order: alwaysValid, an accepted null value, the pattern, then the
		// inclusive range in the range's own unit. With a range of 0..100, '100' passes and
		// '100.5' fails.
		if (alwaysValid) {
			return true;
		}

		if (acceptNullAsValid) {
			if (getValue() == null) {
				return true;
			}
		}

		if (pattern.matcher(textField.getText()).matches() == false) {
			return false;
		}

		if (range == null) {
			return true;
		}

		Double value = doGetValue(range.getUnit()).getAmount();

		return (acceptNullAsValid || value != null) && range.getLowerLimit() <= value && range.getUpperLimit() >= value;
	}

	public void setFractionDigits(int fractionDigits) {
		// Min then max fixes the digit count: with 2, the value 3 shows as '3.00' and 3.456 as
		// '3.46'.
		setMinFractionDigits(fractionDigits);
		setMaxFractionDigits(fractionDigits);
	}

	public void setMaxFractionDigits(int fractionDigits) {
		format.setMaximumFractionDigits(fractionDigits);
	}

	public void setMinFractionDigits(int fractionDigits) {
		format.setMinimumFractionDigits(fractionDigits);
	}

	public void generateToolTip() {
		// Shows the allowed range converted to viewUnit, such as '[0; 100]', or clears the tooltip
		// when there is no range or no unit.
		if (viewUnit == null || range == null) {
			textField.setToolTipText(null);
		} else {
			Range convertedRange = range.as(viewUnit);
			textField.setToolTipText("[" + format.format(convertedRange.getLowerLimit()) + "; " + format.format(convertedRange.getUpperLimit()) + "]");
		}
	}

	public void setUseGrouping(boolean useGrouping) {
		// Only display changes; the pattern accepts grouped and ungrouped input either way.
		format.setGroupingUsed(useGrouping);
	}
}
