/*
 * Intercepts the back key on the upload dialog so it plays the hide animation instead of closing
 * at once; other keys fall through.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

  final UploadDialogFragment fragment;

  DialogBackKeyListener(UploadDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      fragment.superLayout.startHide();
      // Returning true consumes the key, so the default dismiss does not run; the animation's
      // close callback dismisses later.
      return true;
    } else {
      return false;
    }
  }
}
