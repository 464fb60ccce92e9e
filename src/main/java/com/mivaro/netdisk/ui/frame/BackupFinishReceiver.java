/*
 * Receives the backup-finished broadcast and switches the fragment to the FileList source. It
 * marks list loading as finished and reloads from page one, so later pages come from
 * FileListQueryTask's database reads instead of the server.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 备份完成广播接收器
 */
class BackupFinishReceiver extends BroadcastReceiver {

    final NetDiskFileListFragment fragment;

    BackupFinishReceiver(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case, so other broadcasts sent to this receiver are
        // ignored.
        if (intent.getAction().equalsIgnoreCase("filelist_backup_finish")) {
            LogUtil.logInfo(fragment.logTag, "FileListBackUpFinishReceiver");
            fragment.viewMode = FileListSource.FileList;
            fragment.listView.setLoadSuccess(true);
            fragment.reloadData();
        }
    }
}
