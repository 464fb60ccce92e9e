/*
 * Dialog button handler for UserInfoFragment that only dismisses the dialog; the stored fragment
 * is never used.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;

    CloseDialogListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
