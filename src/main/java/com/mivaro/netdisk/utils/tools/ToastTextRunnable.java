/*
 * Shows a short toast of the given text, separate from the shared ToastUtil toast, so it cancels
 * nothing.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.widget.Toast;

class ToastTextRunnable implements Runnable {
    private final Context context;
    private final String text;

    ToastTextRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, this.text, 0).show();
    }
}
