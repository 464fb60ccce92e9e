/*
 * Second stage that shows a text toast through the shared ToastUtil.toast slot, so a new toast
 * from these runnables replaces the previous one.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.widget.Toast;

class ToastShowRunnable implements Runnable {
    final ToastPostRunnable outer;
    private final Context context;
    private final String text;
    private final int duration;

    ToastShowRunnable(ToastPostRunnable outer, Context context, String text, int duration) {
        this.outer = outer;
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Replace any toast still on screen with the new one
        synchronized (ToastUtil.lock) {
            // Cancel is called only when an earlier toast exists; both branches then build the
            // same new toast.
            if (ToastUtil.toast != null) {
                ToastUtil.toast.cancel();
                ToastUtil.toast = Toast.makeText(this.context, this.text, this.duration);
            } else {
                ToastUtil.toast = Toast.makeText(this.context, this.text, this.duration);
            }
            ToastUtil.toast.show();
        }
    }
}
