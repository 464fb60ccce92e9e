/*
 * Builds a QR code bitmap off the UI thread by calling InstallToFriendsActivity.createQrCode, then
 * sets the result on the activity's qrCodeView back on the UI thread. A null bitmap leaves the
 * view unchanged.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 异步获取二维码图片工具类
 */
class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
    final InstallToFriendsActivity activity;

    LoadBitmapTask(InstallToFriendsActivity installActivity) {
        this.activity = installActivity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap loadBitmap(String... params) {
        // Reads only params[0], so execute must be given at least one string.
        return activity.createQrCode(params[0]);
    }

    protected void showBitmap(Bitmap result) {
        if (result != null) {
            activity.qrCodeView.setImageBitmap(result);
        }
    }
}
