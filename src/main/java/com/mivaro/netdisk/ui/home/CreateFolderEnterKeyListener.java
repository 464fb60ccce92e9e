/*
 * Swallows the Enter key's down event on the view it is set on. Other keys, and Enter's up event,
 * return false and pass on to default handling.
 */
package com.mivaro.netdisk.ui.home;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the "enter" key press.
 */
class CreateFolderEnterKeyListener implements View.OnKeyListener {
    CreateFolderEnterKeyListener() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
