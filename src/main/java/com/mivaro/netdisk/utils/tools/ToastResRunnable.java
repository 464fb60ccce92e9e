/*
 * Shows a short toast whose text is looked up from resId at run time, outside the shared ToastUtil
 * toast, so it cancels nothing.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.widget.Toast;

class ToastResRunnable implements Runnable {
    private Context context;
    private int resId;

    ToastResRunnable(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, this.context.getResources().getString(this.resId), 0).show();
    }
}
