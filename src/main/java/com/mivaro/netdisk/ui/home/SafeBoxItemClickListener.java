/*
 * Item tap handler for the safe box list. In action mode a tap toggles the item's selection.
 * Otherwise a folder is opened by pushing its path and refreshing, file types "2" and "3" go
 * through media opening with the progress dialog, type "1" opens with the whole item list, and
 * other types open with the activity.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

class SafeBoxItemClickListener implements AdapterView.OnItemClickListener {

  final SafeBoxActivity activity;

  SafeBoxItemClickListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    // Position 0 is not an adapter item, and each later position maps to index position minus one.
    if (position == 0) {
      return;
    }

    if (activity.actionMode != null) {
      activity.folderDialog.onCheckBoxToggled(view, position - 1);
      return;
    }

    FileInfo info = activity.fileAdapter.getItem(position - 1);
    if (info.isFolder()) {
      activity.pathGallery.addPath(info.getFileName(), info.getFileId());
      activity.rootFolderId = info.getFileId();
      activity.fileAdapter.clear();
      activity.fileAdapter.notifyDataSetChanged();
      activity.statusView.showLoading();
      activity.refreshList();
    } else if (info.getFileType().equalsIgnoreCase("2")
        || info.getFileType().equalsIgnoreCase("3")) {
      // The file is stored on the activity before the media open call.
      activity.currentFile = info;
      HomeActions.openMediaFile(activity, null, info, activity.progressDialog);
    } else {
      if (info.getFileType().equalsIgnoreCase("1")) {
        activity.openFile(info, activity.fileAdapter.getItems());
      } else {
        activity.openFile(info, activity);
      }
    }
  }
}
