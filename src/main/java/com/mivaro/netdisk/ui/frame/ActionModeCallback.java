/*
 * Connects the platform's contextual action mode to the file list fragment. While the mode is
 * shown, pull-to-refresh is off, the activity toolbar is hidden and the file operator's bottom bar
 * is shown. When the mode ends, each of these is undone and the adapter leaves select mode. The
 * fragment's actionMode field holds the live mode from creation until destroy, and the click
 * listeners test it to choose between selecting and opening rows.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

/**
 * ActionMode回调
 */
class ActionModeCallback implements ActionMode.Callback {

    final NetDiskFileListFragment fragment;

    ActionModeCallback(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // Only select-all is handled here, yet true is returned for every item, so each click
        // counts as consumed.
        if (item.getItemId() == R.id.all_select) {
            fragment.fileOperator.onSelectAllItemClicked(item);
        }

        return true;
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        fragment.actionMode = actionMode;
        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        fragment.refreshController.setRefreshEnabled(true);
        fragment.fileOperator.setBottomBarVisibility(View.GONE);
        fragment.fileOperator.setActionMode(null);
        ((MainActivity) fragment.getActivity()).setToolbarVisibility(View.VISIBLE);
        fragment.adapter.setSelectMode(false);
        // Clearing this lets the next long press or clearSelection start a fresh mode.
        fragment.actionMode = null;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        fragment.refreshController.setRefreshEnabled(false);
        ((MainActivity) fragment.getActivity()).setToolbarVisibility(View.GONE);
        fragment.fileOperator.setBottomBarVisibility(View.VISIBLE);
        fragment.fileOperator.setActionMode(actionMode);
        return true;
    }
}
