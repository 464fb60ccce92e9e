package com.mivaro.netdisk.ui.setting;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 0：列出 currentPath 下的子目录
 */
class DirectoryHandler extends Handler {
    final DownLoadPositionActivity activity;

    DirectoryHandler(DownLoadPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.dirList.clear();
            activity.dirList.addAll(activity.listSubDirectories(activity.currentPath));
            activity.dirAdapter.setData(activity.dirList);
        }
    }
}
