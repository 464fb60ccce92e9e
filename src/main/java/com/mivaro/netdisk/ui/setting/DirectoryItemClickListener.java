package com.mivaro.netdisk.ui.setting;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * 点目录进入下一层，上一层压栈以便返回
 */
class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadPositionActivity activity;

    DirectoryItemClickListener(DownLoadPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pathStack.push(activity.currentPath);
        activity.currentPath = activity.currentPath + File.separator + activity.dirList.get(position);
        activity.handler.sendEmptyMessage(0);
    }
}
