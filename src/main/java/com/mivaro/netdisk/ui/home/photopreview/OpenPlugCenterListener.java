/*
 * Dialog button handler that closes the dialog and then starts PlugCenterActivity from the preview
 * activity with an explicit intent that carries no extras.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivaro.netdisk.ui.setting.PlugCenterActivity;

class OpenPlugCenterListener implements android.content.DialogInterface.OnClickListener {
    final PhotoPreviewActivity activity;

    OpenPlugCenterListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        Intent toPlug = new Intent(activity, PlugCenterActivity.class);
        activity.startActivity(toPlug);
    }
}
