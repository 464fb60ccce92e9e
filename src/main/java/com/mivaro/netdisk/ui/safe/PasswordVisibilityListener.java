/*
 * Switches the reset password field between shown and masked text each time the field's edit
 * action fires. The eye icon is swapped to match the new state.
 */
package com.mivaro.netdisk.ui.safe;

import android.text.InputType;
import android.text.Selection;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.view.OnEditActionListener;

class PasswordVisibilityListener implements OnEditActionListener {

    final ResetPwdSecondStepFragment fragment;
    
    PasswordVisibilityListener(ResetPwdSecondStepFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onEditAction(EditText editView) {
        // Any input type other than the exact visible-password value counts as hidden and switches
        // to visible. This includes the masked class-plus-variation type set in onCreateView.
        if (editView.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            editView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            fragment.passwordInput.setTipDrawable(fragment.getResources().getDrawable(R.drawable.ic_look_pressed));            
        } else {
            editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            fragment.passwordInput.setTipDrawable(fragment.getResources().getDrawable(R.drawable.ic_look_normal));
        }                    
        // Puts the cursor after the last character once the input type has changed, so typing goes
        // on at the end.
        Selection.setSelection(editView.getEditableText(), editView.length());
    }
}
