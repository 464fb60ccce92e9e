/*
 * Shows the soft keyboard for the edit screen's input field. onCreate posts this runnable with a
 * 300 ms delay after the field has requested focus.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class EditUserInfoKeyboardShowRunnable implements Runnable {
	final EditUserInfoActivity activity;

	EditUserInfoKeyboardShowRunnable(final EditUserInfoActivity editUserInfoActivity) {
		this.activity = editUserInfoActivity;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(activity.inputView, 2);
	}
}
