/*
 * Hides the soft keyboard opened for the dialog's text input, then closes the dialog. This happens
 * on any button.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.netdisk.SuningNetDiskActivity;

/**
 * Hides keyboard after clicking a button.
 */
class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    private final SuningNetDiskActivity activity;
    private final EditText input;

    HideKeyboardClickListener(SuningNetDiskActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the input's window. Flag 0 hides the keyboard
        // whether it was opened explicitly or implicitly.
        mgr.hideSoftInputFromWindow(input.getWindowToken(), 0);
        // The keyboard is hidden before dismissal, while the input is still attached and its
        // window token is still valid.
        dialog.dismiss();
    }
}
