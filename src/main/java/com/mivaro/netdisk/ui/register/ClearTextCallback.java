/*
 * Edit-action callback for the first registration step's phone field that empties whichever
 * EditText fires it; the fragment reference is kept but never read.
 */
package com.mivaro.netdisk.ui.register;

import android.widget.EditText;

import com.mivaro.netdisk.utils.view.OnEditActionListener;

class ClearTextCallback implements OnEditActionListener {
    final RegisterFirstStepFragment fragment;

    ClearTextCallback(RegisterFirstStepFragment firstStepFragment) {
        this.fragment = firstStepFragment;
    }

    @Override
    public void onEditAction(EditText editText) {
        editText.setText("");
    }
}
