/*
 * First stage of a resource-id toast: when run, it packs its context, id and duration into a
 * ToastIdShowRunnable and posts that to ToastUtil.handler.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;

class ToastIdPostRunnable implements Runnable {
    private final Context context;
    private final int resid;
    private final int duration;

    ToastIdPostRunnable(Context context, int resid, int duration) {
        this.context = context;
        this.resid = resid;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.handler.post(new ToastIdShowRunnable(this, this.context, this.resid, this.duration));
    }
}
