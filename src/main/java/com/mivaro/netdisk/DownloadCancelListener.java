/*
 * Handles the download dialog's cancel button: removes the fragment's current task from the
 * DownloadManager, then dismisses the dialog, which also fires its dismiss listener.
 */
package com.mivaro.netdisk;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;

class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {

    private final SuningNetDiskFragment fragment;

    DownloadCancelListener(SuningNetDiskFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager.getInstance().removeTask(fragment.downloadTask);
        dialog.dismiss();

    }
}
