/*
 * Action-mode callback for LocalPhotoFragment's grid. Creation inflates the select-all menu and
 * stores the mode on the fragment. Preparation only shows the bottom bar, because
 * PhotoItemClickListener has already cleared the selection and set select mode. Destruction hides
 * the bar, leaves select mode and nulls the fragment's mode.
 */
package com.mivaro.netdisk.ui.localfile;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

/**
 * 本地照片浏览时选择模式回调类
 */
class PhotoActionModeCallback implements ActionMode.Callback {
    final LocalPhotoFragment fragment;

    PhotoActionModeCallback(LocalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The current title picks the branch, and each branch swaps the title to the other
            // resource, so taps alternate between selecting all and clearing.
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                fragment.adapter.clearSelection();
                // Because the selection was just cleared, toggling each index selects every item
                // once.
                for (int index = 0; index < fragment.adapter.getItems().size(); index++) {
                    fragment.adapter.toggleSelection(index);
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
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        fragment.bottomView.setVisibility(View.GONE);
        // The selection itself is not cleared here; the click listener clears it when the next
        // mode starts.
        fragment.adapter.setSelectMode(false);
        fragment.adapter.notifyDataSetChanged();
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        fragment.bottomView.setVisibility(View.VISIBLE);
        return true;
    }

}
