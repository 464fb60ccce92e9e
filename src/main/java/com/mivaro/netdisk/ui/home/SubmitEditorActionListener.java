/*
 * Maps the keyboard Go action to a click on the confirm button, so pressing Go submits the logon
 * form just as tapping confirm does; other actions are left unhandled.
 */
package com.mivaro.netdisk.ui.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {

  final LogonSafeActivity activity;

  SubmitEditorActionListener(LogonSafeActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    if (EditorInfo.IME_ACTION_GO == actionId) {
      activity.onClick(activity.confirmButton);
      handled = true;
    }
    return handled;
  }
}
