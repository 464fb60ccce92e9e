/*
 * Closes the dialog and opens PlugCenterActivity. The explicit intent is built from, and launched
 * by, the activity given at construction.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.ui.setting.PlugCenterActivity;

class PlugCenterLaunchListener implements DialogInterface.OnClickListener {
    private final SuningNetDiskActivity activity;

    PlugCenterLaunchListener(SuningNetDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(activity, PlugCenterActivity.class);
        activity.startActivity(i);
    }
}
