/*
 * Runs when the dialog closes by any path and calls onWifiConnected on the shared DownloadManager;
 * it reads neither the dialog nor the activity.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;

class DownloadDismissListener implements android.content.DialogInterface.OnDismissListener {
    final PhotoPreviewActivity activity;

    DownloadDismissListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DownloadManager.getInstance().onWifiConnected();
    }
}
