/*
 * Ties the user name field's clear icon to focus: gaining focus shows it only when text is present
 * and refreshes email suggestions, losing focus hides it.
 */
package com.mivaro.netdisk.ui.logon;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final LogonActivity activity;

    FocusChangeListener(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.userNameInput.setClearIconVisible(activity.userNameInput.getText().length() > 0);
            activity.updateEmailSuggestions();
        } else {
            activity.userNameInput.setClearIconVisible(false);
        }
    }

}
