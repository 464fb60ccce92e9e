package com.mivaro.netdisk.ui.quickshare;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.mivaro.netdisk.R;

/**
 * ChooseShareFileActivity的选择模式：全选只选文件
 */
class ShareFileActionCallback implements ActionMode.Callback {
    final ChooseShareFileActivity activity;

    ShareFileActionCallback(ChooseShareFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The title text decides the toggle, so the all_select string must read "全选".
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                activity.fileAdapter.clearSelection();
                // 全选：文件夹不可选
                for (int i = 0; i < activity.fileAdapter.getCount(); i++) {
                    if (!activity.fileAdapter.getItem(i).directory) {
                        activity.fileAdapter.toggleSelection(i);
                    }
                }
            } else {
                item.setTitle(R.string.all_select);
                activity.fileAdapter.clearSelection();
            }
            activity.fileAdapter.notifyDataSetChanged();
            activity.actionMode.setTitle("已选择" + activity.fileAdapter.getSelectedItems().size() + "个");
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        activity.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The selection stays, so the confirm button still returns it.
        activity.fileAdapter.notifyDataSetChanged();
        activity.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }
}
