/*
 * When the dialog is dismissed, calls the shared download manager's Wi-Fi-connected handler,
 * whatever the dialog's outcome and without checking the network state.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;

class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {

  final SafeBoxActivity activity;

  DownloadDialogDismissListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    DownloadManager downloadManager = DownloadManager.getInstance();
    downloadManager.onWifiConnected();
  }
}
