/*
 * Drives the contextual action mode for selecting several items in LocalFileChooseActivity.
 * Creation inflates the select-all menu and stores the mode on the activity. Preparation shows the
 * bottom bar, clears the selection and enables select mode. Destruction hides the bar, disables
 * select mode, clears the selection and nulls the activity's mode, so the next item tap starts a
 * new one.
 */
package com.mivaro.netdisk.ui.localfile;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

/**
 * 本地文件选择时选择模式回调类
 */
class FileActionModeCallback implements ActionMode.Callback {
    final LocalFileChooseActivity activity;

    FileActionModeCallback(LocalFileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The current title picks the branch, and each branch swaps the title to the other
            // string resource, so taps alternate between selecting all and clearing.
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                activity.fileAdapter.clearSelection();
                // Because the selection was just cleared, toggling every index from 0 to size-1
                // selects each item exactly once.
                for (int index = 0; index < activity.fileAdapter.getItems().size(); index++) {
                    activity.fileAdapter.toggleSelection(index);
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
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        activity.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        activity.bottomView.setVisibility(View.GONE);
        activity.fileAdapter.setSelectMode(false);
        activity.fileAdapter.clearSelection();
        activity.fileAdapter.notifyDataSetChanged();
        activity.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        activity.bottomView.setVisibility(View.VISIBLE);
        activity.fileAdapter.clearSelection();
        activity.fileAdapter.setSelectMode(true);
        activity.fileAdapter.notifyDataSetChanged();
        return true;
    }

}
