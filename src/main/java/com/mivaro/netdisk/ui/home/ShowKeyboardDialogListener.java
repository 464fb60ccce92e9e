/*
 * When the dialog appears, toggles the soft keyboard for the text input, using the input's own
 * context to reach the input method service.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardDialogListener implements DialogInterface.OnShowListener {
    private final EditText input;

    ShowKeyboardDialogListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager mgr = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A hidden keyboard is shown. An open one is hidden only if it had been shown implicitly.
        mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

}
