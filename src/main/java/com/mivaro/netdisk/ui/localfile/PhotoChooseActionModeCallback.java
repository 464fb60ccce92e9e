/*
 * Action-mode callback for LocalPhotoChooseActivity's photo grid. Creation inflates the select-all
 * menu and stores the mode on the activity, and preparation shows the bottom bar. Destruction
 * hides the bar, turns off select mode and nulls the activity's mode, so
 * PhotoChooseItemClickListener starts a fresh mode on the next tap.
 */
package com.mivaro.netdisk.ui.localfile;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

/**
 * 选择照片时选择模式回调类
 */
class PhotoChooseActionModeCallback implements ActionMode.Callback {
    final LocalPhotoChooseActivity activity;

    PhotoChooseActionModeCallback(LocalPhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        if(item.getItemId() == R.id.all_select){
            activity.photoAdapter.clearSelection();
            for (int i = 0; i < activity.photoAdapter.getCount(); i++) {
                activity.photoAdapter.toggleSelection(i);
            } 
            // The title picks the branch, and each branch swaps it to the other resource. The
            // selection is cleared first either way, so the result is either every photo selected
            // or none.
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                activity.photoAdapter.clearSelection();
                for (int index = 0; index < activity.photoAdapter.getItems().size(); index++) {
                    activity.photoAdapter.toggleSelection(index);
                }
            } else {
                item.setTitle(R.string.all_select);
                activity.photoAdapter.clearSelection();
            }
            activity.photoAdapter.notifyDataSetChanged();
            // The title shows the count after the change; for example, it reads 0 after
            // cancel-all.
            activity.actionMode.setTitle("已选择" + activity.photoAdapter.getSelectedItems().size() + "个");
            return true;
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
        // Select mode is turned off, but the selected items stay until the click listener clears
        // them when the next mode starts.
        activity.photoAdapter.setSelectMode(false);
        activity.photoAdapter.notifyDataSetChanged();
        activity.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        activity.bottomView.setVisibility(View.VISIBLE);
        return true;
    }

}
