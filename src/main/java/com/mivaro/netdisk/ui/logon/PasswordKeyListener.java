/*
 * Limits password typing to a fixed set of digits, letters and punctuation, since
 * NumberKeyListener rejects other keys, and declares the field a text password.
 */
package com.mivaro.netdisk.ui.logon;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class PasswordKeyListener extends NumberKeyListener {

    final LogonActivity activity;

    PasswordKeyListener(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars() {
    	return "0123456789abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ:~!@#$%^&*()_+-={}[]?/,.。"
                .toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

}
