/*
 * Switches an EditText between visible text and a masked password each time its edit action fires.
 * It swaps the tip drawable on the activity's pwdEdit to match, then moves the caret to the end of
 * the text.
 */
package com.mivaro.netdisk.ui.home;

import android.text.InputType;
import android.text.Selection;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.view.OnEditActionListener;

class PasswordVisibilityToggle implements OnEditActionListener {

    final SetSafePwdActivity activity;

    PasswordVisibilityToggle(SetSafePwdActivity act) {
        activity = act;
    }

    @Override
    public void onEditAction(EditText editText) {
        // Any input type other than this exact combined value switches to visible text. Only an
        // exact match switches back to masked input.
        if (editText.getInputType() != (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.pwdEdit.setTipDrawable(activity.getResources().getDrawable(R.drawable.ic_look_pressed));
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.pwdEdit.setTipDrawable(activity.getResources().getDrawable(R.drawable.ic_look_normal));
        }

        // Puts the caret after the last character, so typing goes on at the end after the input
        // type changes.
        Selection.setSelection((editText).getEditableText(), (editText).length());
    }

}
