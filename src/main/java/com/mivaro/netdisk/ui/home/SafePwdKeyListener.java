/*
 * Limits a password field to ASCII letters, digits, a set of symbols and the full-width period. It
 * reports a masked text input type, so the keyboard offers a password layout.
 */
package com.mivaro.netdisk.ui.home;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class SafePwdKeyListener extends NumberKeyListener {

    final SetSafePwdActivity activity;

    SafePwdKeyListener(SetSafePwdActivity act) {
        activity = act;
    }

    @Override
    protected char[] getAcceptedChars() {
        // NumberKeyListener drops typed characters that are not in this array.
        return "0123456789abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ:~!@#$%^&*()_+-={}[]?/,.。".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
