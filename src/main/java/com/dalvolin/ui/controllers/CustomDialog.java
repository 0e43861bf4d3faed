/*
 * Shows a modal dialog with any content in a scroll pane above a centered row of buttons, one for
 * each enum constant passed in, and reports which constant the user picked. Each button stores its
 * constant in selectedOption and then asks the optional beforeClose callback whether to close; a
 * false answer clears the choice and keeps the dialog open. The static showDialog overloads fill
 * in defaults and lead into three builders. Each builder sets the title, packs, centers and shows
 * the dialog, then returns selectedOption once setVisible returns.
 */
package com.dalvolin.ui.controllers;

import com.dalvolin.ui.Messages;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomDialog extends JDialog {
	
	/**
	 * Stock set of buttons; each constant's label comes from a message key made of the simple
	 * class name and the constant, such as "DefaultOptions.ok".
	 */
	public enum DefaultOptions {
		ok, cancel, yes, no, delete, save, load, close
	}
	
	/**
	 * Null until a button click is accepted, and reset to null when beforeClose refuses the click;
	 * because accepting a click disposes the dialog, a dialog closed from its title bar reports
	 * null.
	 */
	private Enum<?> selectedOption;
	/**
	 * Optional hook run with the dialog itself on every button click, so it can read
	 * getSelectedOption and getContent before deciding whether the dialog may close.
	 */
	private Function<CustomDialog, Boolean> beforeClose;
	private JComponent content;

	public CustomDialog(Window owner, JComponent content, Function<String, String> messages, Enum<?>... options) {
		this(owner, content, messages, false, options);
	}
	public CustomDialog(Window owner, JComponent content, Function<String, String> messages, boolean resizable, Enum<?>... options) {
		this(owner, content, messages, resizable, null, options);
	}
	public CustomDialog(Window owner, JComponent content, Function<String, String> messages, boolean resizable, Dimension buttonSize, Enum<?>... options) {
		super(owner);
		if(buttonSize == null) buttonSize = new Dimension(125, 25);
		this.content = content;
		if(messages == null) messages = StringUtils::simplifyName;
		setResizable(resizable);
		// Modal, so setVisible(true) blocks in the showDialog helpers until a button or the close
		// box disposes the dialog.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JScrollPane scrollPane = new JScrollPane(content);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		for(final Enum<?> option : options) {
			// The label key is the constant's simple enum class name, a dot and its name; for
			// DefaultOptions.cancel the lookup receives "DefaultOptions.cancel", and the tooltip
			// uses the same key.
			JButton button = new JButton(messages.apply(option.getClass().getSimpleName() + '.' + option));
			button.setPreferredSize(buttonSize);
			button.addActionListener(e -> {
				// Set before beforeClose runs so the callback can see which button was pressed.
				selectedOption = option;
				if(beforeClose != null && !beforeClose.apply(this)) {
					// Refused: the choice is cleared and the dialog stays open for another click.
					selectedOption = null;
				} else {
					dispose();
				}
			});
			button.setToolTipText(messages.apply(option.getClass().getSimpleName() + '.' + option));
			buttonPanel.add(button);
		}
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setBeforeClose(Function<CustomDialog, Boolean> beforeClose) {
		this.beforeClose = beforeClose;
	}

	public Enum<?> getSelectedOption() {
		return selectedOption;
	}

	/**
	 * The short overloads wrap a plain message in a JLabel and default to ok and cancel buttons;
	 * each of them ends in one of the builders further down.
	 */
	public static Enum<?> showDialog(Window owner, String message) {
		return showDialog(owner, new JLabel(message), null, null, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, String title, String message) {
		return showDialog(owner, new JLabel(message), title, null, null, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, String title, String message, Enum<?>... options) {
		return showDialog(owner, new JLabel(message), title, null, null, options);
	}
	public static Enum<?> showDialog(Window owner, String title, String message, Function<String, String> i18n, Enum<?>... options) {
		return showDialog(owner, new JLabel(message), title, i18n, null, options);
	}

	public static Enum<?> showDialog(Window owner, String message, Enum<?>... options) {
		return showDialog(owner, new JLabel(message), null, null, options);
	}
	public static Enum<?> showDialog(Window owner, JComponent content) {
		return showDialog(owner, content, null, null, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, Function<CustomDialog, Boolean> beforeClose) {
		return showDialog(owner, content, title, null, beforeClose, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, boolean resizable, Function<CustomDialog, Boolean> beforeClose) {
		return showDialog(owner, content, title, null, resizable, null, beforeClose, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, boolean resizable, Dimension size, Function<CustomDialog, Boolean> beforeClose) {
		return showDialog(owner, content, title, null, resizable, size, beforeClose, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, boolean resizable, boolean modal) {
		// Offers ok and close instead of ok and cancel, and passes the modal flag through.
		return showDialog(owner, content, title, null, resizable, modal, null, null, DefaultOptions.ok, DefaultOptions.close);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, Function<CustomDialog, Boolean> beforeClose) {
		return showDialog(owner, content, null, beforeClose, DefaultOptions.ok, DefaultOptions.cancel);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, Function<String, String> messages, Function<CustomDialog, Boolean> beforeClose, Enum<?>... options) {
		return showDialog(owner, content, null, messages, beforeClose, options);
	}
	/**
	 * Places the icon to the left of the message in a flow panel; this path sets no beforeClose,
	 * so every button closes the dialog, and the dialog cannot be resized.
	 */
	public static Enum<?> showDialog(Window owner, Icon icon, String title, String message, Function<String, String> i18n, Enum<?>... options) {
		JPanel panel = new JPanel(new FlowLayout());
		JLabel jlabel = new JLabel(message);
		JLabel image = new JLabel(icon);
		panel.add(image);
		panel.add(jlabel);
		// A null i18n falls back to Messages::getString here, not to the constructor's
		// StringUtils::simplifyName fallback.
		CustomDialog dialog = new CustomDialog(owner, panel, i18n == null ? Messages::getString : i18n, options);
		if(title != null) {
			dialog.setTitle(title);
		} else {
			dialog.setTitle("Message");
		}
		
		// pack sizes the dialog to its contents before it is centered on the owner; setVisible
		// then blocks until dispose because the dialog is modal.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.selectedOption;
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, Function<String, String> i18n, Function<CustomDialog, Boolean> beforeClose, Enum<?>... options) {
		return showDialog(owner, content, title, i18n, false, null, beforeClose, options);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, Dimension size, Function<String, String> i18n, Function<CustomDialog, Boolean> beforeClose, Enum<?>... options) {
		return showDialog(owner, content, title, i18n, false, size, beforeClose, options);
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, Function<String, String> i18n, boolean resizable, Dimension size, Function<CustomDialog, Boolean> beforeClose, Enum<?>... options) {
		// Builder behind most overloads: a null title becomes "Message", and a non-null size
		// becomes the preferred size that pack uses.
		CustomDialog dialog = new CustomDialog(owner, content, i18n == null ? Messages::getString : i18n, resizable, options);
		if(title != null) {
			dialog.setTitle(title);
		} else {
			dialog.setTitle("Message");
		}
		if(size != null) {
			dialog.setPreferredSize(size);
		}
		dialog.setBeforeClose(beforeClose);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.selectedOption;
	}
	public static Enum<?> showDialog(Window owner, JComponent content, String title, Function<String, String> i18n, boolean resizable, boolean modal, Dimension size, Function<CustomDialog, Boolean> beforeClose, Enum<?>... options) {
		CustomDialog dialog = new CustomDialog(owner, content, i18n == null ? Messages::getString : i18n, resizable, options);
		// Overrides the modal setting made in the constructor; with modal false, setVisible
		// returns at once and the method returns null, because no button has been clicked yet.
		dialog.setModal(modal);
		if(title != null) {
			dialog.setTitle(title);
		} else {
			dialog.setTitle("Message");
		}
		if(size != null) {
			dialog.setPreferredSize(size);
		}
		dialog.setBeforeClose(beforeClose);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.selectedOption;
	}

	/**
	 * Lets a beforeClose callback or the caller read back the component shown in the scroll pane.
	 */
	public JComponent getContent() {
		return content;
	}
}
