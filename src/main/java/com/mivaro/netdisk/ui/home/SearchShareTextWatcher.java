package com.mivaro.netdisk.ui.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the search box for the public-resource tab: once the box is emptied the results are
 * cleared and the hot key grid comes back. Typing alone starts no search.
 */
class SearchShareTextWatcher implements TextWatcher {

	final SearchShareFragment fragment;

	SearchShareTextWatcher(SearchShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			fragment.setSearchKeyword("");
		}
	}
}
