/*
 * Drives the contextual action mode for selecting several files in LocalAllFileChooseActivity.
 * Creating the mode inflates the select-all menu and stores the mode on the activity. Preparing it
 * shows the bottom bar and puts the adapter into select mode. Destroying it reverses both and
 * nulls the activity's reference, which the click listener checks to decide whether a mode is
 * already open.
 */
package com.mivaro.netdisk.ui.localfile;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;

/**
 * 全部文件选择时选择模式回调类
 */
class AllFileActionModeCallback implements ActionMode.Callback {
    final LocalAllFileChooseActivity activity;

    AllFileActionModeCallback(LocalAllFileChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The item's current title picks the branch, and each branch swaps the title to the
            // other string resource, so successive taps alternate between selecting everything and
            // clearing.
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                activity.fileAdapter.clearSelection();
                // Selects by adding each file straight into the adapter's selected collection
                // instead of toggling by index.
                for (LocalFile item_file : activity.fileAdapter.getItems()) {
                    activity.fileAdapter.getSelectedItems().add(item_file);
                }
            } else {
                item.setTitle(R.string.all_select);
                activity.fileAdapter.clearSelection();
            }
            activity.fileAdapter.notifyDataSetChanged();
            // The title shows the new count, for example "已选择3个" after three files are selected.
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
