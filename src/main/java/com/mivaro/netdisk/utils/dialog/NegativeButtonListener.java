/*
 * Forwards a click on the dialog's negative button to the listener stored in the builder at click
 * time, passing the dialog and BUTTON_NEGATIVE; it never dismisses the dialog, leaving that to the
 * listener.
 */
package com.mivaro.netdisk.utils.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    private final AlertDialog2 dialog;

    NegativeButtonListener(DialogBuilder builder, AlertDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (builder.negativeListener != null)
            builder.negativeListener
                    .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
