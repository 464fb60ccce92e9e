/*
 * Loads the image to be cropped for CropPhotoActivity in the background, scaled against the screen
 * size, under the activity's progress dialog. The result is put into the crop view, or a
 * read-failure toast is shown if decoding returned null.
 */
package com.mivaro.netdisk.ui.setting;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 读取待裁剪的图片
 */
class CropBitmapTask extends AsyncTask<String, Void, Bitmap> {

    private int screenWidth;

    private int screenHeight;

    final CropPhotoActivity activity;

    CropBitmapTask(CropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
        // Screen size is read on the main thread before the background step runs, so
        // decodeSampledBitmap receives the target width and height.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return activity.decodeSampledBitmap(params[0], screenWidth, screenHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        activity.progressDialog.dismiss();
        if (bitmap != null) {
            activity.cropView.setImageBitmap(bitmap);
        } else {
            activity.showToast("图片读取失败");
        }
    }
}
