/*
 * A long press starts multi-select. When no action mode is active, it starts one, resets the
 * adapter selection, turns on select mode and checks the pressed item.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

class SafeBoxItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final SafeBoxActivity activity;

  SafeBoxItemLongClickListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (position == 0) {
      // Returning false for the leading row lets the long press pass on; returning true otherwise
      // consumes it, so no normal click follows.
      return false;
    }

    if (activity.actionMode == null) {
      // If action mode is already active, the long press is consumed without changing the
      // selection.
      activity.actionMode = activity.startActionMode(activity.actionModeCallback);
      activity.fileAdapter.clearSelection();
      activity.fileAdapter.setSelectMode(true);
      activity.fileAdapter.notifyDataSetChanged();
      activity.folderDialog.onCheckBoxToggled(view, position - 1);
    }

    return true;
  }
}
