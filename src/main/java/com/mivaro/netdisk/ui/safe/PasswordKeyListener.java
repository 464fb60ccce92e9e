/*
 * Limits a password field to digits, letters and a fixed set of symbols. It also reports a masked
 * text input type so the keyboard treats the field as a password. ResetPwdSecondStepFragment
 * installs it on its password input.
 */
package com.mivaro.netdisk.ui.safe;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class PasswordKeyListener extends NumberKeyListener {

    final ResetPwdSecondStepFragment fragment;
    
    PasswordKeyListener(ResetPwdSecondStepFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected char[] getAcceptedChars() {
        return ("0123456789abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ:~!@#$%^&*()_+-={}[]?/,.。").toCharArray(); //$NON-NLS-1$
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
