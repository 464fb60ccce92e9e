/*
 * Item tap handler in the move-folder list. Tapping a folder pushes it onto the path gallery,
 * makes it the root, clears the list and loads its contents; taps on files do nothing.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

class MoveFolderItemClickListener implements AdapterView.OnItemClickListener {

  final MoveFolderActivity activity;

  MoveFolderItemClickListener(MoveFolderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    // Subtracts one to map the list position to an adapter index, which assumes one row sits
    // before the first item.
    FileInfo info = activity.fileAdapter.getItem(position - 1);
    if (info.isFolder()) {
      activity.pathGallery.addPath(info.getFileName(), info.getFileId());
      activity.rootFolderId = info.getFileId();
      activity.fileAdapter.clear();
      activity.fileAdapter.notifyDataSetChanged();
      activity.statusView.showLoading();
      activity.loadData();
    }
  }
}
