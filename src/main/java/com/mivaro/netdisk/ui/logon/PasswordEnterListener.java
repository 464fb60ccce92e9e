/*
 * Makes the keyboard's Go action in the password field submit logon by routing the logon button
 * through the activity's click handler, like a tap.
 */
package com.mivaro.netdisk.ui.logon;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEnterListener implements TextView.OnEditorActionListener {

    final LogonActivity activity;

    PasswordEnterListener(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.onClick(activity.logonButton);
            handled = true;
        }
        return handled;
    }

}
