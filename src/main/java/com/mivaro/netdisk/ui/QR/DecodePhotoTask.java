package com.mivaro.netdisk.ui.QR;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.zxing.Result;

/**
 * Looks for a QR code in a picture file chosen from the album.
 */
class DecodePhotoTask extends AsyncTask<String, Void, Result> {

	// longest side the picture is read at, which keeps the pixel buffer small
	private static final int MAX_SIDE = 1024;

	final CaptureActivity activity;
	private Bitmap bitmap;

	DecodePhotoTask(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(String... paths) {
		String path = paths[0];
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		bitmap = BitmapFactory.decodeFile(path, options);
		return activity.decodeBitmap(bitmap);
	}

	@Override
	protected void onPostExecute(Result result) {
		if (result != null) {
			activity.onResultDecoded(result, bitmap, 1.0f);
		} else {
			activity.showToast((CharSequence) "图片中没有二维码");
		}
	}
}
