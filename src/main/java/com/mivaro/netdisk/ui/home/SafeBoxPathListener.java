/*
 * Breadcrumb handler for the safe box main list. It sets the chosen path as the root folder,
 * clears the adapter, shows loading and refreshes the list.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

class SafeBoxPathListener implements OnPathItemSelectedListener {

  final SafeBoxActivity activity;

  SafeBoxPathListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPathItemSelected(PathItem item) {
    activity.rootFolderId = item.path;
    activity.fileAdapter.clear();
    activity.fileAdapter.notifyDataSetChanged();
    activity.statusView.showLoading();
    activity.refreshList();
  }
}
