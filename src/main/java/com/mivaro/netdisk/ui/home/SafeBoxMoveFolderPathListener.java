/*
 * Breadcrumb handler for the safe box move-folder screen. The chosen path becomes the current
 * folder, then the list empties, loading shows and the folder list refreshes.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

class SafeBoxMoveFolderPathListener implements OnPathItemSelectedListener {

  final SafeBoxMoveFolderActivty activity;

  SafeBoxMoveFolderPathListener(SafeBoxMoveFolderActivty activity) {
    this.activity = activity;
  }

  @Override
  public void onPathItemSelected(PathItem item) {
    activity.safeBoxFolderId = item.path;
    activity.fileListAdapter.clear();
    activity.fileListAdapter.notifyDataSetChanged();
    activity.stateViewHelper.showLoading();
    activity.refreshFolderList();
  }
}
