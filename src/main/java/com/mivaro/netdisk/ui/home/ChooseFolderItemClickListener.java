/*
 * Handles taps in the folder chooser: a tapped folder is pushed onto the path gallery and becomes
 * the current folder, then the list is emptied, the loading view shown and the folders reloaded
 * from it; taps on files do nothing.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

class ChooseFolderItemClickListener implements AdapterView.OnItemClickListener {
  final ChooseFolderActivity activity;

  ChooseFolderItemClickListener(ChooseFolderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView , View view , int position , long row) {
    // The adapter index is one less than the list position, so list position 1 reads item 0.
    FileInfo info = this.activity.fileAdapter.getItem(position - 1);

    if (info.isFolder()) {
      this.activity.pathGallery.addPath(info.getFileName(), info.getFileId());
      this.activity.rootName = info.getFileName();
      this.activity.currentFolderId = info.getFileId();
      this.activity.fileAdapter.clear();
      this.activity.fileAdapter.notifyDataSetChanged();
      this.activity.statusView.showLoading();
      this.activity.reloadFolders();
    }
  }
}
