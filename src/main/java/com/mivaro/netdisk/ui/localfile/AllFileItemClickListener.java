/*
 * Handles taps in the all-files list. Tapping a directory ends selection mode, empties the list,
 * pushes the folder onto the path bar and loads its contents with an AllFileLoadTask. Tapping a
 * file starts the action mode if none is open and toggles that file's selection.
 */
package com.mivaro.netdisk.ui.localfile;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.LocalFile;

/**
 * 全部文件选择列表点击事件监听类
 */
class AllFileItemClickListener implements AdapterView.OnItemClickListener {
    final LocalAllFileChooseActivity activity;

    AllFileItemClickListener(LocalAllFileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is ignored, and every other row n maps to adapter item n-1; for example, tapping
        // row 3 acts on adapter item 2.
        if (position != 0) {
            LocalFile fileInfo = activity.fileAdapter.getItem(position - 1);
            if (fileInfo.directory) {// 目录
                if (activity.actionMode != null) {
                    activity.actionMode.finish();
                }
                activity.fileAdapter.clear();
                activity.fileAdapter.notifyDataSetChanged();
                activity.pathGallery.addPath(fileInfo.name, fileInfo.path);
                new AllFileLoadTask(activity).execute(fileInfo.path);
            } else {// 文件
                if (activity.actionMode == null) {
                    activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                    activity.updateSelection(view, position - 1);
                } else {
                    activity.updateSelection(view, position - 1);
                }
            }
        }
    }

}
