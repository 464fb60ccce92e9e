/*
 * Empties the activity's user name field whenever the edit action fires, whatever editor is passed
 * in.
 */
package com.mivaro.netdisk.ui.logon;

import android.widget.EditText;

import com.mivaro.netdisk.utils.view.OnEditActionListener;

class ClearTextCallback implements OnEditActionListener {

    final LogonActivity activity;

    ClearTextCallback(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditAction(EditText editor) {
        activity.userNameInput.setText("");
    }

}
