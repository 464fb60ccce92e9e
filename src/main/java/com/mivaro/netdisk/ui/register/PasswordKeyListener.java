/*
 * Key listener for the registration password field that accepts only the characters in
 * getAcceptedChars and reports a text password input type. NumberKeyListener's filtering drops any
 * other typed character.
 */
package com.mivaro.netdisk.ui.register;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class PasswordKeyListener extends NumberKeyListener {
    final RegisterSecondStepFragment fragment;
    PasswordKeyListener(RegisterSecondStepFragment secondStepFragment) {
        this.fragment = secondStepFragment;
    }

    @Override
    protected char[] getAcceptedChars() {
        char[] chars = "0123456789abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ:~!@#$%^&*()_+-={}[]?/,.。"
                .toCharArray();
        return chars;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
