package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.core.upload.UploadManager;

/**
 * Dismisses the dialog and passes the upload task to the {@link UploadManager}.
 */
class DeleteUploadTaskListener implements DialogInterface.OnClickListener {
    final UpDownTaskFragment fragment;
    private final UploadItem uploadTask;

    DeleteUploadTaskListener(UpDownTaskFragment fragment, UploadItem uploadTask) {
        this.fragment = fragment;
        this.uploadTask = uploadTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The mobile-data confirmation is saved before the task reaches the upload manager, so the setting is
        // already in place when the task resumes.
        SuningNetDiskApplication.getInstance().getSettings().setWifiTip(true);
        UploadManager.getInstance().resumeUploadTask(uploadTask);
    }
}
