package com.mivaro.netdisk.utils.view;

/**
 * Checks the text of a MyAutoCompleteTextView when it loses focus.
 */
public interface Validator {
	boolean isValid(CharSequence text);

	/**
	 * Returns the text to put in place of invalid text.
	 */
	CharSequence fixText(CharSequence invalidText);
}
