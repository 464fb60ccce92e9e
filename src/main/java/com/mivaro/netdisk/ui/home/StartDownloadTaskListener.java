package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.AddTasksTask;
import com.mivaro.netdisk.model.FileInfo;

/**
 * Adds download tasks for the given files.
 */
class StartDownloadTaskListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final FileInfo[] infos;

    StartDownloadTaskListener(Context context, FileInfo[] infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The mobile-data confirmation is saved before the download tasks are added; the adding runs through
        // execute(), and the dialog closes right after.
        SuningNetDiskApplication.getInstance().getSettings().setWifiTip(true);

        new AddTasksTask(context, infos).execute();
        dialog.dismiss();
    }
}
