/*
 * Key listener for EditUserInfoActivity that consumes only the Enter key's down event, so the view
 * never handles it. Every other key, and the Enter up event, returns false and passes through.
 */
package com.mivaro.netdisk.ui.setting;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final EditUserInfoActivity activity;

    EnterKeyListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return false;
    }
}
