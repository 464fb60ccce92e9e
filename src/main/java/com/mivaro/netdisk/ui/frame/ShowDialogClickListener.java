/*
 * Dialog button listener that closes the prompt and asks HomeActions to load add-capacity for
 * MainActivity with a null second argument. It then shows the activity's progress dialog, so the
 * activity must also be a SuningNetDiskActivity for the cast.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.ui.home.HomeActions;

//显示dialog
class ShowDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ShowDialogClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HomeActions.loadAddCapacity((SuningNetDiskActivity) activity, null);
        activity.progressDialog.show();
    }
}
