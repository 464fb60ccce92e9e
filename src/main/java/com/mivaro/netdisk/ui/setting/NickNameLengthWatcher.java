/*
 * Keeps the nickname field within activity.maxLength, as measured by countCharacters, and updates
 * the remaining-count view. beforeTextChanged shows the count for the text before an edit;
 * afterTextChanged trims any excess, then shows the count for the final text.
 */
package com.mivaro.netdisk.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameLengthWatcher implements TextWatcher {
    final EditUserInfoActivity activity;

    NickNameLengthWatcher(EditUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        int length = (int) activity.countCharacters(s);
        activity.wordCountView.setText(String.valueOf(activity.maxLength - length));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = (int) activity.countCharacters(s.toString());
        if (length > activity.maxLength) {
            // Adds each character's count from the start until maxLength is reached, then deletes
            // everything after that index. For example, with maxLength 4 and counts 2, 2, 1, the
            // loop stops after two characters at 4 and deletes from index 2.
            int num = 0, i = 0;
            while (num < activity.maxLength) {
                num += activity.countCharacters(s.charAt(i) + "");
                i++;
            }
            s.delete(i, s.length());
        }
        length = (int) activity.countCharacters(s.toString());
        activity.wordCountView.setText(String.valueOf(activity.maxLength - length));
    }
}
