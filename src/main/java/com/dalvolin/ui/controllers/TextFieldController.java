package com.dalvolin.ui.controllers;

import com.dalvolin.ui.controllers.document.LimitedPlainDocument;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Controller of JTextFields and such.<br/>
 * To use {@link TextFieldController} with some other Object types, you probably want to set
 * viewToModel and modelToView functions.<br/>
 * 
 * Provides masking, shortening, etc.<br/>
 * 
 *
 * @param <T> type of the model value
 *
 */
public class TextFieldController<T> extends BaseController<T> {

	//GUI
	private JTextComponent textField;

	// to convert from model object to string...
	private Function<T,String> modelToView = val->{
		if (val==null) {
			// A null value shows the placeholder, or the empty string when there is none.
			return this.placeholder==null ? "" : this.placeholder;
		} else {
			return val.toString();
		}
	};

	// to convert from string to model object
	@SuppressWarnings("unchecked")
	private Function<String,T> viewToModel = str -> (T)str;
	private String emptyMessage = "-";

	/** Mask information **/
	private String placeholder;
	private String mask;
	private Map<Character,Character> charPlaceholders = new HashMap<>();
	// valid characters by mask index and by mask character
	private Map<Integer,String> validCharsByIndex = new HashMap<>();
	private Map<Character,String> validCharsByChar = new HashMap<>();

	/** display length shortener **/
	/**
	 * Max length of displayed text without shortening it
	 */
	private Integer displayLength;
	/**
	 * The default shortener keeps the first i characters, so "abcdef" with i=3 shows "abc".
	 */
	private BiFunction<String,Integer,String> textShortener = (s,i) -> s.substring(0,i);

	/** Validation **/
	private Predicate<T> validator = val -> val!=null;
	/**
	 * When true, a null value is valid without consulting the validator.
	 */
	private boolean acceptNullAsValid = false;

	/**
	 * Consctructor.
	 * @param name
	 * @param editable
	 * @param label
	 * @param textField
	 */
	public TextFieldController(String name, boolean editable, JLabel label, JTextComponent textField) {
		this(name, editable, true, label, textField, Integer.MAX_VALUE);
	}

	/**
	 * 
	 * @param name
	 * @param editable
	 * @param label
	 * @param textField
	 * @param maxLength
	 */
	public TextFieldController(String name, boolean editable, JLabel label, JTextComponent textField, int maxLength) {
		this(name, editable, true, label, textField, maxLength);
	}

	/**
	 * Consctructor.
	 * @param name
	 * @param editable
	 * @param visible
	 * @param label
	 * @param textField
	 * @param maxLength 
	 */
	public TextFieldController(String name, boolean editable, boolean visible, JLabel label, JTextComponent textField, int maxLength) {
		super(name);
		this.textField = textField;

		//limit doc
		textField.setDocument(new LimitedPlainDocument(maxLength));
		textField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				// Edits made while the value is being set programmatically do not count as user
				// changes.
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

		addComponents(label, textField);
		setEditable(editable);
		setVisible(visible);

		//regex for numbers
		validCharsByChar.put('#', "1234567890");
		// By default '#' accepts digits and shows as '-' until filled.
		charPlaceholders.put('#','-');

		((AbstractDocument)textField.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
				// Inserts are only validated and never written to the document; text enters
				// through replace.
				checkValidity();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.text.DocumentFilter# remove (javax.swing.text
			 * .DocumentFilter.FilterBypass, int, int)
			 */
			@Override
			public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
				// Programmatic changes made while the value is being set pass straight through;
				// only user edits of a masked field get placeholder handling.
				if (getIsBeingSet().isTrue()) {
					super.remove(fb, offset, length);
				} else { // user is editing.

					if (mask != null) {
						int pos = textField.getCaretPosition();
						// Re-inserts the placeholder characters for the removed range before
						// removing it, so the text keeps its length and masked positions show
						// their placeholder again. The caret is saved and restored because the
						// insert moves it.
						fb.insertString(offset + length, placeholder.substring(offset, offset + length), null);
						textField.setCaretPosition(pos);
					}
					super.remove(fb, offset, length);
				}
				checkValidity();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.text.DocumentFilter# replace (javax.swing.text
			 * .DocumentFilter.FilterBypass, int, int, java.lang.String,
			 * javax.swing.text.AttributeSet)
			 */
			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				if (getIsBeingSet().isTrue()) {
					super.replace(fb, offset, length, text, attrs);
				} else if (text == null) {
					// A null replacement text writes the placeholder in place of the range.
					super.replace(fb, offset, length, placeholder, attrs);
				} else if (mask == null || textField.getText() == null || textField.getText().isEmpty()) {
					super.replace(fb, offset, length, text, attrs);
				} else {
					if (placeholder != null) {
						if (length == 0) {
							length = text.length();
						}

						// Walks the document from the offset, consuming an input character only
						// when it fits the mask position, so invalid characters are skipped and
						// the caret still advances.
						for (int i=offset, src = 0; i<textField.getText().length() && src < text.length(); ) {
							String maskChar = mask.substring(i,i+1);
							String newChar = text.substring(src,src+1);
							//replace letter by letter
							if (maskChar.equals(newChar)
									|| (validCharsByIndex.containsKey(i) && validCharsByIndex.get(i).contains(newChar)
											|| (validCharsByChar.containsKey(maskChar.charAt(0))) && validCharsByChar.get(maskChar.charAt(0)).contains(newChar))) {
								//regex check or same char check.
								fb.replace(i, 1, newChar, null);
								src++;
							} 
							textField.setCaretPosition(i+1);
							i++;
						} 

					}
				}
				checkValidity();
			}
		});
	}

	/**
	 * shows the empty message as text,<br/>
	 * only if neither placeholder nor mask is set.
	 */
	public void setTextNull() {
		// With a mask or placeholder, the empty message would replace the mask text, so it is not
		// written.
		if (placeholder == null && mask == null) {
			getIsBeingSet().setValue(true);
			textField.setText(emptyMessage);
			getIsBeingSet().setValue(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalvolin.ui.controllers.BaseController#doGetValue()
	 */
	@Override
	public T doGetValue() {
		String text = textField.getText(), tip = textField.getToolTipText();
		// Until the user edits the field, the empty message stands for a null value, and a
		// shortened text for the full text kept in the tooltip.
		if (!isDirty() && placeholder == null && text.equals(emptyMessage)) {
			return null;
		} else if (!isDirty() && displayLength != null && tip != null && tip.length() > displayLength
				&& text.equals(textShortener.apply(tip, displayLength))) {
			text = tip;
		}
		return viewToModel.apply(text);
	}

	@Override
	protected boolean doCheckValidity() {
		T value = getValue();
		// A null value bypasses the validator only when acceptNullAsValid is set.
		if (acceptNullAsValid && value == null) {
			return true;
		} else {
			return validator.test(value);
		}
	}

	public void setValidator(Predicate<T> validator) {
		// A null validator is ignored and the previous one kept.
		if (validator != null) {
			this.validator = validator;
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalvolin.ui.controllers.BaseController#doSetValue(java
	 * .lang.Object, boolean)
	 */
	@Override
	public void doSetValue(T val, boolean overrideDirty) {
		// A null value with no placeholder shows the empty message, also as the tooltip.
		if (val == null && placeholder == null) {
			textField.setText(emptyMessage);
			textField.setToolTipText(emptyMessage);
		} else {
			//regular value
			String text = modelToView.apply(val);

			// The full text stays available in the tooltip when the display is shortened.
			if (displayLength != null && text != null && text.length() > displayLength) {
				//set shortened value if value is more than display length
				textField.setText(textShortener.apply(text, displayLength));
				textField.setToolTipText(text);
			} else {
				//long or short or null
				if (text == null) {
					textField.setText(placeholder);
					textField.setToolTipText(placeholder);
					// Returns before the caret move, since there is no text to scroll.
					return;
				} else {
					textField.setText(text);
					textField.setToolTipText(text);
				}
			}

			//move the caret to initial position
			textField.setCaretPosition(0);// in case original is longer than
			// display
		}
	}

	/**
	 * sets text shortener, used when the text is longer than the display length.
	 * 
	 * @param textShortener
	 */
	public void setTextShortener(BiFunction<String, Integer, String> textShortener) {
		this.textShortener = textShortener;
	}

	/**
	 * sets display length. so control displays until this lenght and sets
	 * tooltip for full text.<br/>
	 * sets or resets current control's value.
	 * 
	 * @param displayLength
	 */
	public void setDisplayLength(int displayLength) {
		// Reads the current value under the old length, then reapplies it so the new length takes
		// effect at once.
		T value = getValue();
		this.displayLength = displayLength;
		setValue(value);
	}

	/**
	 * sets mask. <br/>
	 * builds the mask and placeholder from the pattern; if there was no mask, or the
	 * mask differs and the text still equals the old placeholder, writes the placeholder
	 * into the document,<br/>
	 * otherwise keeps the text.
	 * 
	 * @param maskPattern
	 */
	public void setMask(String maskPattern) {
		// Writes the placeholder only on the first mask, or when the pattern changes while the text
		// still equals the old placeholder; otherwise user input is kept.
		boolean untouched = mask == null || (!mask.equals(maskPattern) && textField.getText().equals(placeholder));
		validCharsByIndex.clear();

		mask = maskPattern;
		placeholder = maskPattern;
		// replacers
		for (int i=0; i <placeholder.length() ;i++) {
			char ch  = placeholder.charAt(i);
			if (charPlaceholders.containsKey(ch)) {
				placeholder = placeholder.replace(ch, charPlaceholders.get(ch));
			}
		}
		
		//find valid chars map by index
		Pattern pattern  = Pattern.compile("\\{\\w*\\}");
		Matcher matcher = pattern.matcher(placeholder);
		int skipped = 0;
		while (matcher.find()) {
			String cleanGroup = matcher.group().replaceAll("[\\{\\}]", "");
			// The key is the group's start in the collapsed text: each earlier group of length
			// n became one character, so n-1 is subtracted per group. For "ab{xyz}c{pq}" the
			// groups land at 2 and 4.
			validCharsByIndex.put(matcher.start() - skipped, cleanGroup);//it shrinks place by the lenght of the group, and one bracket
			skipped+=matcher.end() - matcher.start() -1;
			// The placeholder keeps the first character of the group as the initial character
			// at that position.
			placeholder = placeholder.replace(matcher.group(), cleanGroup.substring(0,1));//get the char to start with
			mask = mask.replace(matcher.group(), "?");//group becomes a single "?" in the mask
		}

		//then set remained placeholder to textfield.

		if (untouched) {
			getIsBeingSet().setValue(true);
			textField.setText(placeholder);
			getIsBeingSet().setValue(false);
			setDirty(false);
			clearInvalid();
		}

	}

	/**
	 * Sets the text shown when the value is null.
	 */
	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	/**
	 * Gets the text shown when the value is null<br/>
	 * 
	 * @return {@link #emptyMessage}
	 */
	public String getEmptyMessage() {
		return this.emptyMessage;
	}

	/**
	 * @return the placeholder
	 */
	public String getPlaceholder() {
		return placeholder;
	}

	/**
	 * @param placeholder
	 *            the placeholder to set
	 */
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * @param toModel
	 *            the view to model function to set
	 */
	public void setViewToModel(Function<String,T> toModel) {
		if (toModel != null) {
			viewToModel = toModel;
		}
	}

	/**
	 * @param toView
	 *            the model to view function to set
	 */
	public void setModelToView(Function<T,String> toView) {
		if (toView != null) {
			modelToView = toView;
		}
	}

	/**
	 * @param maxLength
	 * 
	 */
	public void setMaxLength(int maxLength) {
		// The cast holds because the constructor installs a LimitedPlainDocument.
		LimitedPlainDocument doc = (LimitedPlainDocument)textField.getDocument();
		doc.setMaxLength(maxLength);
	}

	/**
	 * @param acceptNullAsValid
	 *            the acceptNullAsValid to set
	 */
	public void setAcceptNullAsValid(boolean acceptNullAsValid) {
		this.acceptNullAsValid = acceptNullAsValid;
	}
}
