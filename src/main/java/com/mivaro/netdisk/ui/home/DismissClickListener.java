/*
 * Dialog button handler whose only action on click is to dismiss the dialog, leaving download
 * tasks untouched.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

  final DownloadManagerFragment fragment;

  DismissClickListener(DownloadManagerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
