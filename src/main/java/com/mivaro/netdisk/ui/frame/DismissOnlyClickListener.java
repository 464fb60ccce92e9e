/*
 * Dialog button listener that just closes its dialog on click, with no other side effect.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;

class DismissOnlyClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissOnlyClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
