/*
 * Runs when the upload dialog's hide animation finishes. It restores the activity's main button
 * and, 100 ms later, dismisses the dialog if it still exists and is showing.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Handler;

import com.mivaro.netdisk.ui.frame.animation.CloseCallback;

class DialogAnimationEndListener implements CloseCallback {

  final UploadDialogFragment fragment;

  DialogAnimationEndListener(UploadDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClose() {
    // Passes 0, which is the value of View.VISIBLE.
    fragment.activity.setSuperButtonVisibility(0);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The delayed run can happen after the dialog is gone, so a null dialog returns early.
        if (fragment.getDialog() == null) {
          return;
        }
        if (fragment.getDialog().isShowing()) {
          fragment.dismiss();
        }
      }
    }, 100);
  }
}
