/*
 * Answers the edit action with a help dialog that shows the forgotten-password tip. Its one button
 * closes the dialog through a DialogDismissListener, which receives this listener as its owner.
 */
package com.mivaro.netdisk.ui.logon;

import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.view.OnEditActionListener;

class ForgotPasswordListener implements OnEditActionListener {

    final LogonActivity activity;

    ForgotPasswordListener(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditAction(EditText editor) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.forget_passwd_tip);
        builder.setPositiveButton(R.string.known, new DialogDismissListener(this));
        builder.create().show();
    }

}
