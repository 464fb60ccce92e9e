/*
 * Runs the multi-select action mode of ApkFileFragment by reading and writing the fragment's
 * adapter, actionMode and bottomView fields directly. Creating the mode inflates the menu and
 * hands the mode to the fragment. Preparing it shows the bottom send bar. Destroying it hides the
 * bar, leaves select mode and clears the fragment's reference.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class ApkFileActionModeCallback implements ActionMode.Callback {
    final ApkFileFragment fragment;

    ApkFileActionModeCallback(ApkFileFragment apkFileFragment) {
        fragment = apkFileFragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The item's current title picks the branch: when it reads the select-all text, every
            // row is selected; otherwise the selection is emptied. The title is then flipped so
            // the next tap does the opposite.
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                // Clearing first makes each toggle below a select rather than an unselect. With 3
                // rows and row 1 already selected, toggling alone would deselect row 1; this path
                // ends with all 3 selected and the title 已选择3个.
                fragment.adapter.clearSelection();
                // 全选
                for (int i = 0; i < fragment.adapter.getItems().size(); i++) {
                    fragment.adapter.toggleSelection(i);
                }
            } else {
                item.setTitle(R.string.all_select);
                fragment.adapter.clearSelection();
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.actionMode.setTitle("已选择" + fragment.adapter.getSelectedItems().size() + "个");
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        // Stored so updateItemSelection can retitle the mode and refresh can finish it.
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.bottomView.setVisibility(View.GONE);
        fragment.adapter.setSelectMode(false);
        fragment.adapter.notifyDataSetChanged();
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        fragment.bottomView.setVisibility(View.VISIBLE);
        return true;
    }
}
