/*
 * Reacts to the "filelist_backup_finish" broadcast. It switches the fragment to reading from the
 * local database, marks the grid's pending load as done and reloads the first page through
 * FileQueryTask.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogUtil;

class PictureTypeBackupFinishReceiver extends BroadcastReceiver {
    final PictureTypeFragment fragment;
    PictureTypeBackupFinishReceiver(PictureTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("filelist_backup_finish")) {
            LogUtil.logInfo("FileListBackUpFinishReceiver","PictureTypeFragment");
            fragment.listMode = FileListSource.FileList;
            fragment.gridView.setLoadSuccess(true);
            fragment.loadFirstPage();
        }
    }
}
