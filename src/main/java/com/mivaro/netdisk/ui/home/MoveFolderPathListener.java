/*
 * When a path gallery entry is picked, its path becomes the root folder; the shown files are
 * cleared and reloaded behind a loading indicator.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

class MoveFolderPathListener implements OnPathItemSelectedListener {

  final MoveFolderActivity activity;

  MoveFolderPathListener(MoveFolderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPathItemSelected(PathItem item) {
    activity.rootFolderId = item.path;
    // 清空文件列表
    activity.fileAdapter.clear();
    activity.fileAdapter.notifyDataSetChanged();

    activity.statusView.showLoading();
    activity.loadData();
  }
}
