/*
 * Item tap handler in the safe box move-folder screen. A tapped folder is pushed onto the path
 * gallery and becomes the current safe box folder, then the list is cleared and refreshed under a
 * loading view; files are ignored.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

class SafeBoxMoveFolderItemClickListener implements AdapterView.OnItemClickListener {

  final SafeBoxMoveFolderActivty activity;

  SafeBoxMoveFolderItemClickListener(SafeBoxMoveFolderActivty activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Position minus one converts the list row to an adapter index; a tap on row 0 would ask for
    // index -1.
    FileInfo info = activity.fileListAdapter.getItem(position - 1);
    if (info.isFolder()) {
      activity.pathGallery.addPath(info.getFileName(), info.getFileId());
      activity.safeBoxFolderId = info.getFileId();
      activity.fileListAdapter.clear();
      activity.fileListAdapter.notifyDataSetChanged();
      activity.stateViewHelper.showLoading();
      activity.refreshFolderList();
    }
  }
}
