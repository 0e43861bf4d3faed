package com.dalvolin.ui.controllers.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that refuses any insert or replace that would make its text longer than
 * maxLength. The check sits in the document itself, not in a DocumentFilter, so it still holds
 * when a controller installs its own filter.
 */
public class LimitedPlainDocument extends PlainDocument {

	/**
	 * A negative limit refuses every insert, even of empty text.
	 */
	private int maxLength;

	public LimitedPlainDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Applies to later edits only; text already longer than the new limit is kept.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		// Compared by subtraction so that a maxLength of Integer.MAX_VALUE cannot overflow.
		if (text == null || text.length() <= maxLength - getLength()) {
			// A refused edit is dropped silently, with no exception.
			super.insertString(offset, text, attributes);
		}
	}

	/**
	 * Typing and setText reach the document through replace, which with a DocumentFilter installed
	 * does not pass through insertString.
	 */
	@Override
	public void replace(int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
		// The length characters being replaced count as free room: with limit 5 and text "abcde",
		// replacing 2 characters with "xy" is allowed.
		if (text == null || text.length() <= maxLength - getLength() + length) {
			super.replace(offset, length, text, attributes);
		}
	}
}
