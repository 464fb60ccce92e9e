package com.mivaro.netdisk.utils.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters MyAutoCompleteTextView's adapter on each edit: the popup state is noted before the
 * change and the new text is submitted after it.
 */
class SearchTextWatcher implements TextWatcher {

	final MyAutoCompleteTextView textView;

	SearchTextWatcher(MyAutoCompleteTextView textView) {
		this.textView = textView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		textView.updatePopupState();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		textView.filterOnChange();
	}
}
