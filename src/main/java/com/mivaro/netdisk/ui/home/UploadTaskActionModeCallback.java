/*
 * Runs the upload list's selection mode. Creating it stores the mode on the fragment. Preparing it
 * shows the bottom bar and enters edit mode with an empty selection. The all-select item switches
 * between selecting and clearing everything. Destroying it hides the bar, clears
 * fragment.actionMode and leaves edit mode.
 */
package com.mivaro.netdisk.ui.home;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class UploadTaskActionModeCallback implements ActionMode.Callback {

    final UpDownTaskFragment fragment;

    UploadTaskActionModeCallback(UpDownTaskFragment fr) {
        fragment = fr;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        fragment.bottomView.setVisibility(View.VISIBLE);
        // The selection is cleared on prepare, so a new mode starts with nothing checked.
        fragment.adapter.clearSelection();
        fragment.adapter.setEditMode(true);
        fragment.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The choice compares the current title with the literal "全选", so the all_select
            // string must read exactly that for select-all to happen.
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                fragment.selectAll(true);
            } else {
                item.setTitle(R.string.all_select);
                fragment.selectAll(false);
            }
        }
        // Returns true for every item, so each click counts as handled.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Editing mode ends here, but the selection is left in place for whatever runs after
        // finish.
        fragment.bottomView.setVisibility(View.GONE);
        fragment.actionMode = null;
        fragment.adapter.setEditMode(false);
        fragment.adapter.notifyDataSetChanged();
    }
}
