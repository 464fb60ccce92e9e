/*
 * Each tap on a typed-file list toggles that item's selection, first starting the action mode
 * through the activity's callback when none is open.
 */
package com.mivaro.netdisk.ui.localfile;

import android.view.View;
import android.widget.AdapterView;

/**
 * 文件类型选择事件监听类
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileChooseActivity activity;

    FileItemClickListener(LocalFileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.actionMode == null) {
            // The returned mode is kept on the activity, so later taps take the else branch.
            activity.actionMode = activity.startActionMode(activity.actionModeCallback);
            activity.updateSelection(view, position);
        } else {
            activity.updateSelection(view, position);
        }
    }

}
