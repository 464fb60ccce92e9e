/*
 * Drives the multi-select action bar for the picture fragment and inflates the file option menu.
 * While the mode is shown, it swaps the activity toolbar for the file operator's bottom bar and
 * turns off pull-to-refresh. Closing the mode restores all of that and clears fragment.actionMode,
 * which the click listeners test to know whether selection is active.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class PictureTypeActionModeCallback implements ActionMode.Callback {
    final PictureTypeFragment fragment;

    PictureTypeActionModeCallback(PictureTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only the select-all item is handled here, yet true is returned for every item.
        if (item.getItemId() == R.id.all_select)
        {
            fragment.fileOperator.onSelectAllItemClicked(item);
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        // Stored here as well as by the caller of startActionMode, so the field is set even before
        // that call returns.
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.pullRefreshHelper.setRefreshEnabled(true);
        fragment.fileOperator.setBottomBarVisibility(View.GONE);
        fragment.fileOperator.setActionMode(null);
        ((MainActivity)fragment.getActivity()).setToolbarVisibility(View.VISIBLE);
        fragment.adapter.setSelectMode(false);
        // Cleared last so the next long press or clearSelection starts a fresh mode.
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Both callbacks cast the activity to MainActivity, so this fragment can only be hosted
        // there.
        fragment.pullRefreshHelper.setRefreshEnabled(false);
        ((MainActivity)fragment.getActivity()).setToolbarVisibility(View.GONE);
        fragment.fileOperator.setBottomBarVisibility(View.VISIBLE);
        fragment.fileOperator.setActionMode(mode);
        return true;
    }
}
