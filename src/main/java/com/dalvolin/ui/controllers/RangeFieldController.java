/*
 * Binds a label and a text field to a Range, written as 'lower - upper' in a view unit. doSetValue
 * converts both limits into the view unit and formats them. doGetValue splits the text, parses
 * each side and converts the result back. Validity requires both sides to match a locale-dependent
 * number pattern and, if a bounding Range is set, the entered range to fit inside it. lastSetValue
 * is kept so a unit change can show the range again.
 */
package com.dalvolin.ui.controllers;

import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Converter;
import com.ekinokssoftware.tropic.zemin.value.Range;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RangeFieldController extends BaseController<Range> {
	private JLabel label;
	private JTextField textField;
	private Units viewUnit = Units.na;
	private Range lastSetValue;
	private String labelText;
	private Range range;
	private Pattern pattern;
	/**
	 * Parses and formats each limit; the validation pattern comes from a separate default-locale
	 * DecimalFormat.
	 */
	private NumberFormat format = NumberFormat.getInstance();
	private boolean acceptNullAsValid, alwaysValid;

	public RangeFieldController(String name, JLabel label, JTextField textField) {
		this(name, false, label, textField);
	}

	public RangeFieldController(String name, JLabel label, JTextField textField, Units viewUnit) {
		this(name, false, label, textField, viewUnit);
	}

	public RangeFieldController(String name, boolean editable, JLabel label, JTextField textField) {
		this(name, editable, label, textField, Units.na);
	}

	public RangeFieldController(String name, boolean editable, JLabel label, JTextField textField, Units viewUnit) {
		super(name);
		DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance();
		String dec = "" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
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

		this.setViewUnit(viewUnit);

		addComponents(label, textField);
		setEditable(editable);

		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Only validity follows key releases; no value-change event is fired here.
				checkValidity();
			}
		});
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				if (getIsBeingSet().isFalse()) {
					setDirty(true);
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (getIsBeingSet().isFalse()) {
					setDirty(true);
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (getIsBeingSet().isFalse()) {
					setDirty(true);
				}
			}
		});
	}

	public void setViewUnit(Units viewUnit) {
		this.viewUnit = viewUnit;
		// Unlike the label text, the redisplay below also runs when there is no label.
		if (viewUnit != null && viewUnit != Units.na) {
			if (label != null) {
				int colonIndex = labelText.lastIndexOf(":");
				if (colonIndex == -1) {
					label.setText(labelText + " (" + getUnitString(viewUnit) + ")");
				} else {
					label.setText(labelText.substring(0, colonIndex) + " (" + getUnitString(viewUnit) + ")" + labelText.substring(colonIndex));
				}
			}

			UiInvokeUtils.runAndWait(() -> {
				getIsBeingSet().setValue(true);
				// doSetValue is called directly with overrideDirty true, while getIsBeingSet keeps
				// the document listener from marking the field dirty.
				doSetValue(lastSetValue, true);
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
	public Range doGetValue() {
		return doGetValue(viewUnit);
	}

	public Range doGetValue(Units unit) {
		// The separator includes its spaces, so '-5 - 10' splits into '-5' and '10'. A missing
		// second token or an unparseable side throws, and null is returned.
		String[] tokens = textField.getText().split(" - ");
		Double lower = null, upper = null;
		try {
			lower = format.parse(tokens[0]).doubleValue();
			upper = format.parse(tokens[1]).doubleValue();
			return new Range(unit, Converter.convert(viewUnit, unit, lower).getAmount(), Converter.convert(viewUnit, unit, upper).getAmount());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void doSetValue(Range value, boolean overrideDirty) {
		lastSetValue = value;
		// Limits stay 0 when viewUnit is null or a conversion throws, as a null value does, giving
		// '0 - 0'; a conversion with a null amount shows 'null'.
		Double lower = 0d;
		Double upper = 0d;
		try {
			if (viewUnit != null) {
				lower = Converter.convert(value.getUnit(), viewUnit, value.getLowerLimit()).getAmount();
				upper = Converter.convert(value.getUnit(), viewUnit, value.getUpperLimit()).getAmount();
			}
		} catch (Exception e) {
		}
		textField.setText((lower == null ? "null" : format(lower)) + " - " + (upper == null ? "null" : format(upper)));
	}

	private String format(double value) {
		return format.format(value);
	}

	private String getUnitString(Units unit) {
		return Messages.getString(unit.getClass().getName() + "." + unit);
	}
	
	@Override
	public boolean doCheckValidity() {
		if(alwaysValid) {
			return true;
		}
		
		if(acceptNullAsValid) {
			if(getValue() == null) {
				return true;
			}
		}
		
		String[] tokens = textField.getText().split(" - ");
		// Each side must match the locale pattern; tokens after the second are not checked.
		if (tokens.length < 2 || !(pattern.matcher(tokens[0]).matches() && pattern.matcher(tokens[1]).matches())) {
			return false;
		}

		if (range == null) {
			return true;
		}

		// Both ends are inclusive: inside 0..100, '10 - 100' passes and '-1 - 5' fails.
		Range value = doGetValue(range.getUnit());
		return value != null && range.getLowerLimit() <= value.getLowerLimit() && range.getUpperLimit() >= value.getUpperLimit();
	}

	public void setFractionDigits(int fractionDigits) {
		format.setMinimumFractionDigits(fractionDigits);
		// Min then max fixes the digit count on both limits.
		format.setMaximumFractionDigits(fractionDigits);
	}

	public void generateToolTip() {
		if (viewUnit == null || range == null) {
			textField.setToolTipText(null);
		} else {
			Range convertedRange = range.as(viewUnit);
			// The limits are joined as raw doubles rather than through format, e.g. '[0.0;
			// 100.0]'.
			textField.setToolTipText("[" + convertedRange.getLowerLimit() + "; " + convertedRange.getUpperLimit() + "]");
		}
	}
	
	public void setAcceptNullAsValid(boolean acceptNullAsValid) {
		this.acceptNullAsValid = acceptNullAsValid;
	}
	
	public void setAlwaysValid(boolean alwaysValid) {
		this.alwaysValid = alwaysValid;
	}
}
