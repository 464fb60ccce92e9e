/*
 * Dialog button handler that removes the activity's current download task from the shared download
 * manager and then dismisses the dialog it came from.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {

  final SafeBoxActivity activity;

  CancelDownloadClickListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The task is read from the activity when the button is clicked, so whichever task is current
    // at that moment is the one cancelled.
    DownloadManager.getInstance().removeTask(activity.downloadTask);
    dialog.dismiss();
  }
}
