/*
 * A text field with + and - buttons; subclasses parse and format the text through toModel and
 * toView, and step the value through increment and decrement. Pressing a button applies one step,
 * and holding it repeats the step until release. Key releases in the field also run change
 * detection. Listeners are notified only when the parsed value differs from the last one notified,
 * so keystrokes that yield the same value notify once.
 */
package com.dalvolin.ui.controllers.spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/// A text box based control providing incrementing, decrementing.
public abstract class Spinner<T> extends JComponent {
	private ConcurrentHashMap<Consumer<Spinner<T>>, Boolean> listeners;

	private JTextField textField;
	private BiPredicate<T, T> comparer;

	/**
	 * Last value passed to listeners; while it is null every check notifies, so unparsable text
	 * notifies on each key release.
	 */
	private T lastFired;

	private Timer changeStartTimer;

	private Timer changeTimer;

	private JButton btnUp;

	private JButton btnDown;

	public Spinner() {
		listeners = new ConcurrentHashMap<>();
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		textField = new JTextField();
		textField.setHorizontalAlignment(JTextField.RIGHT);
		add(textField);
		textField.setColumns(3);

		JPanel panel = new JPanel();
		add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		btnUp = new JButton("+");
		btnUp.setMaximumSize(new Dimension(20, 10));
		btnUp.setMinimumSize(new Dimension(20, 10));
		btnUp.setPreferredSize(new Dimension(20, 10));
		btnUp.setIconTextGap(0);
		btnUp.setMargin(new Insets(0, 0, 0, 0));
		panel.add(btnUp);

		btnDown = new JButton("-");
		btnDown.setMinimumSize(new Dimension(20, 10));
		btnDown.setMaximumSize(new Dimension(20, 10));
		btnDown.setPreferredSize(new Dimension(20, 10));
		btnDown.setIconTextGap(0);
		btnDown.setMargin(new Insets(0, 0, 0, 0));
		panel.add(btnDown);

		btnUp.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				// The enabled check is needed because mouse listeners are still called on a
				// disabled button.
				if (btnUp.isEnabled())
					startChange(Spinner.this::increment);
			}

			@Override
			public void mouseReleased(MouseEvent me) {
				// Release on either button stops both timers, ending auto-repeat.
				stopChange();
			}
		});

		btnDown.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				if (btnDown.isEnabled())
					startChange(Spinner.this::decrement);
			}

			@Override
			public void mouseReleased(MouseEvent me) {
				stopChange();
			}
		});

		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				fireChange();
			}
		});
	}

	public T getValue() {
		T result;
		try {
			// Any parse exception maps to null, so empty or malformed text reads as no value.
			result = toModel(textField.getText());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public void setValue(T value) {
		// Does not call fireChange, so programmatic updates notify no listeners and leave
		// lastFired unchanged.
		textField.setText(value == null ? "" : toView(value));
	}

	/**
	 * @return the textField
	 */
	public JTextField getTextField() {
		return textField;
	}

	public Consumer<Spinner<T>> onChange(Consumer<Spinner<T>> listener) {
		listeners.putIfAbsent(listener, Boolean.TRUE);
		return listener;
	}

	public void removeOnChange(Consumer<Spinner<T>> listener) {
		listeners.remove(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
		btnUp.setEnabled(enabled);
		btnDown.setEnabled(enabled);
	}

	@Override
	public void setForeground(Color fg) {
		textField.setForeground(fg);
		btnUp.setForeground(fg);
		btnDown.setForeground(fg);
	}

	@Override
	public void setToolTipText(String text) {
		textField.setToolTipText(text);
	}

	protected abstract T increment(T val);

	protected abstract T decrement(T val);

	protected abstract String toView(T value);

	protected abstract T toModel(String text);

	private void fireChange() {
		T value = getValue();
		if (lastFired == null || !equals(value, lastFired)) {
			listeners.keySet().forEach(l -> l.accept(this));
			lastFired = value;
		}
	}

	private boolean equals(T x, T y) {
		if (x == null && y == null)
			return true;
		if (x == null && y != null)
			return false;
		if (x != null && y == null)
			return false;

		return (comparer == null) ? x.equals(y) : comparer.test(x, y);
	}

	/**
	 * Only a parsable value is stepped, and text is written only when the step changes the value.
	 * When the subclass returns an equal value, as IntegerSpinner does at a limit, nothing is
	 * written or fired. The new text comes from toString rather than toView.
	 */
	private void change(Function<T, T> changer) {
		T value = getValue();
		if (value != null) {
			T newValue = changer.apply(value);
			if (!value.equals(newValue)) {
				textField.setText(newValue.toString());
				fireChange();
			}
		}
	}

	/// Applies the change once, then keeps repeating it while the button is held.
	private void startChange(Function<T, T> changer) {
		change(changer);
		// The 500 ms timer stops itself, applies one more step and starts a 100 ms repeating
		// timer. A press held for one second thus gives 1 + 1 + 5 = 7 steps.
		changeStartTimer = new Timer(500, ae -> {
			changeStartTimer.stop();
			change(changer);
			changeTimer = new Timer(100, e -> change(changer));
			changeTimer.start();
		});
		changeStartTimer.start();
	}

	/**
	 * The null checks let a release arrive without a matching press.
	 */
	private void stopChange() {
		if (changeTimer != null) {
			changeTimer.stop();
			changeTimer = null;
		}
		if (changeStartTimer != null) {
			changeStartTimer.stop();
			changeStartTimer = null;
		}
	}
}
