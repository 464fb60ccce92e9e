/*
 * When a path-bar segment is picked, empties the all-files list right away and reloads it from
 * that segment's path in a new AllFileLoadTask.
 */
package com.mivaro.netdisk.ui.localfile;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

/**
 * 文件目录选择事件监听类
 */
class FolderSelectListener implements OnPathItemSelectedListener {
    final LocalAllFileChooseActivity activity;

    FolderSelectListener(LocalAllFileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathItemSelected(PathItem item) {
        // Clearing before the load keeps the previous folder's items from showing while the task
        // runs.
        activity.fileAdapter.clear();
        activity.fileAdapter.notifyDataSetChanged();
        new AllFileLoadTask(activity).execute(item.path);
    }
}
