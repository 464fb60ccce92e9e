/*
 * Closes the dialog it serves on any button, whatever which is. The task list and the fragment
 * held here are left untouched.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final UpDownTaskFragment fragment;

    DismissDialogListener(UpDownTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
