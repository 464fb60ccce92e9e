package com.mivaro.netdisk.utils.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a drop down row completes the text with that row.
 */
class DropDownItemClickListener implements AdapterView.OnItemClickListener {

	final MyAutoCompleteTextView textView;

	DropDownItemClickListener(MyAutoCompleteTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		textView.performCompletion(view, position, id);
	}
}
