/*
 * Key listener for the safe box password field that limits typed characters to a fixed set and
 * declares a password text input type.
 */
package com.mivaro.netdisk.ui.home;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class PasswordKeyListener extends NumberKeyListener {

  final LogonSafeActivity activity;

  PasswordKeyListener(LogonSafeActivity activity) {
    this.activity = activity;
  }

  @Override
  protected char[] getAcceptedChars() {
    // Digits, letters of both cases and a set of punctuation marks are accepted; NumberKeyListener
    // drops any other character.
    return "0123456789abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ:~!@#$%^&*()_+-={}[]?/,.。"
        .toCharArray();
  }

  @Override
  public int getInputType() {
    // Reports the text class with the password variation as the input type.
    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
  }
}
