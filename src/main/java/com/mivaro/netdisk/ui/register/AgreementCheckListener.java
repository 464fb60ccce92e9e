/*
 * Ties the first registration step's next button to the agreement checkbox: checking the box
 * enables the button and unchecking it disables the button.
 */
package com.mivaro.netdisk.ui.register;

import android.widget.CompoundButton;

class AgreementCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegisterFirstStepFragment fragment;

    AgreementCheckListener(RegisterFirstStepFragment firstStepFragment) {
        this.fragment = firstStepFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }
}
