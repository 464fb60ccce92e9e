package com.mivaro.netdisk.utils.view;

import android.view.View;

/**
 * The click listener MyAutoCompleteTextView installs on itself: a click while the drop down shows
 * brings the input method back for it, then the caller's listener runs.
 */
class ClickDelegate implements View.OnClickListener {

	final MyAutoCompleteTextView textView;
	// Set through MyAutoCompleteTextView.setOnClickListener
	View.OnClickListener listener;

	ClickDelegate(MyAutoCompleteTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		if (textView.isDropDownShowing())
			textView.showDropDownPopup(true);
		if (listener != null)
			listener.onClick(view);
	}
}
