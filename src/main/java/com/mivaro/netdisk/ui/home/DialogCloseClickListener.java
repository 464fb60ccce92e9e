/*
 * Close button handler for the upload dialog that starts the animated hide; dismissal follows from
 * the layout's close callback.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

  final UploadDialogFragment fragment;

  DialogCloseClickListener(UploadDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.superLayout.startHide();
  }
}
