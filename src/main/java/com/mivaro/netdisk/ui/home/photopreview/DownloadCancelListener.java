/*
 * Dialog button handler that cancels the activity's current download. It removes the activity's
 * downloadTask from the shared DownloadManager, then dismisses the dialog.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;

class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {
    final PhotoPreviewActivity activity;

    DownloadCancelListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // downloadTask is read at click time, so the handler removes whichever task the activity
        // holds at that moment.
        DownloadManager.getInstance().removeTask(activity.downloadTask);
        dialog.dismiss();
    }
}
