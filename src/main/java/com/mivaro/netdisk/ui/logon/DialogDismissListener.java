/*
 * Dismisses the dialog when a button bound to this listener is pressed; the stored owner is not
 * read here.
 */
package com.mivaro.netdisk.ui.logon;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ForgotPasswordListener owner;

    DialogDismissListener(ForgotPasswordListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
