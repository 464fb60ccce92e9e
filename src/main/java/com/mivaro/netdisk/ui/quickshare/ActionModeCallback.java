/*
 * Drives the contextual action bar used to multi-select photos in LocalPhotoFragment, reading and
 * writing the fragment's actionMode, bottomView and photoAdapter directly. Creating the mode
 * inflates its menu and stores the mode on the fragment. Preparing it shows the bottom send bar,
 * and the select-all item switches between selecting every photo and clearing. Destroying the mode
 * hides the bar, leaves select mode and nulls actionMode, so the next photo tap starts a new mode.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class ActionModeCallback implements ActionMode.Callback {

    final LocalPhotoFragment fragment;

    ActionModeCallback(LocalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The item's own title records which state it is in. If it reads the select-all literal,
        // every position gets selected and the title becomes the cancel text; otherwise the
        // selection is only cleared.
        if (item.getItemId() == R.id.all_select) {
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                // Clearing first matters because toggleSelection flips each item. With three
                // photos and position 1 already selected, toggling all without clearing would
                // leave only 0 and 2 selected.
                fragment.photoAdapter.clearSelection();
                for (int i = 0; i < fragment.photoAdapter.getItems().size(); i++) {
                    fragment.photoAdapter.toggleSelection(i);
                }
            } else {
                item.setTitle(R.string.all_select);
                fragment.photoAdapter.clearSelection();
            }
            fragment.photoAdapter.notifyDataSetChanged();
            fragment.actionMode.setTitle("已选择" + fragment.photoAdapter.getSelectedItems().size() + "个");
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.file_option_item, menu);
        // Stored so that PhotoItemClickListener and updateSelection set the title and menu on this
        // same mode.
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.bottomView.setVisibility(View.GONE);
        fragment.photoAdapter.setSelectMode(false);
        fragment.photoAdapter.notifyDataSetChanged();
        // Null tells PhotoItemClickListener that no mode is active, so its next tap starts a new
        // one.
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        fragment.bottomView.setVisibility(View.VISIBLE);
        return true;
    }

}
