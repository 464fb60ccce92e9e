package com.mivaro.netdisk.ui.logon;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账号输入改变时更新邮箱后缀提示
 */
class UserNameTextWatcher implements TextWatcher {
	private final LogonActivity activity;

	UserNameTextWatcher(LogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateEmailSuggestions();
	}
}
