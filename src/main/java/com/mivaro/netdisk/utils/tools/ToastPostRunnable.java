/*
 * First stage of a text toast: when run, it packs its context, text and duration into a
 * ToastShowRunnable and posts that to ToastUtil.handler.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;

class ToastPostRunnable implements Runnable {
    private final Context context;
    private final String text;
    private final int duration;

    ToastPostRunnable(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.handler.post(new ToastShowRunnable(this, this.context, this.text, this.duration));
    }
}
