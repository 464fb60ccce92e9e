/*
 * Edit-action callback that flips the registration password field between input types 144 and 129
 * and swaps the tip icon to match.
 */
package com.mivaro.netdisk.ui.register;

import android.text.Selection;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.view.OnEditActionListener;

class PasswordVisibilityToggle implements OnEditActionListener {
    final RegisterSecondStepFragment fragment;

    PasswordVisibilityToggle(RegisterSecondStepFragment secondStepFragment) {
        this.fragment = secondStepFragment;
    }

    @Override
    public void onEditAction(EditText pwd) {
        int cursorx = pwd.getInputType();
        // Any type other than 144, including the 129 set in
        // RegisterSecondStepFragment.onCreateView, switches to 144 with the pressed icon; only 144
        // switches back.
        if (cursorx != 144) {
            pwd.setInputType(144);
            fragment.passwordInput.setTipDrawable(fragment.getResources().getDrawable(R.drawable.ic_look_pressed));
        } else {
            pwd.setInputType(129);
            fragment.passwordInput.setTipDrawable(fragment.getResources().getDrawable(R.drawable.ic_look_normal));
        }
        // Moves the cursor to the end of the text after the type change.
        Selection.setSelection(pwd.getEditableText(), pwd.length());
    }
}
