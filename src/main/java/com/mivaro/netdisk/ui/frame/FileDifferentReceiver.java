/*
 * Receives the broadcast that asks for a file-list comparison, matched ignoring case, and passes
 * it to the fragment's onRelease. That runs a full diff sync in FileList mode and a plain reload
 * in any other mode.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 文件列表比较广播接收器
 */
class FileDifferentReceiver extends BroadcastReceiver {

    final NetDiskFileListFragment fragment;

    FileDifferentReceiver(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("filelist_need_diffirent")) {
            LogUtil.logInfo("FileListAllDiffirent", "MyNetDiskFragment");
            fragment.onRelease();
        }
    }
}
