/*
 * Drives multi-select action mode for the safe box file list. Creating the mode inflates the
 * option menu and records the mode on the activity. Preparing hides the main button, disables pull
 * to refresh and shows the bottom bar. Destroying reverses each of these, turns off select mode in
 * the adapter and clears the stored mode.
 */
package com.mivaro.netdisk.ui.home;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class SafeBoxActionModeCallback implements ActionMode.Callback {

  final SafeBoxActivity activity;

  SafeBoxActionModeCallback(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    int id = item.getItemId();
    // Only the select-all item is handled here; other items are still reported as consumed by
    // returning true.
    if (id == R.id.all_select) {
      activity.folderDialog.onSelectAllItemClicked(item);
    }
    return true;
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.file_option_item, menu);
    // The item click listeners check this field to choose between toggling selection and opening
    // an item.
    activity.actionMode = mode;
    return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    activity.superButton.setVisibility(View.VISIBLE);
    activity.pullToRefresh.setRefreshEnabled(true);
    activity.folderDialog.setBottomBarVisibility(View.GONE);
    activity.folderDialog.setActionMode(null);
    activity.fileAdapter.setSelectMode(false);
    activity.actionMode = null;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    activity.superButton.setVisibility(View.GONE);
    activity.pullToRefresh.setRefreshEnabled(false);
    activity.folderDialog.setBottomBarVisibility(View.VISIBLE);
    activity.folderDialog.setActionMode(mode);
    return true;
  }

}
