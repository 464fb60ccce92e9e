/*
 * Toggles the soft keyboard when the dialog is shown. The input method service is reached through
 * the input's context, not through the dialog.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Toggles the soft keyboard for the input when the dialog is shown.
 */
class ShowKeyboardListener implements DialogInterface.OnShowListener {
    private final EditText input;

    ShowKeyboardListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager mgr = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling depends on the current state: a closed keyboard opens, while an explicitly
        // opened one stays open because of HIDE_IMPLICIT_ONLY.
        mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

}
