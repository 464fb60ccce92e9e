/*
 * Runs a ZXing decode loop on its own thread. The constructor assembles the hint map from any base
 * hints, the allowed formats (an empty set when none are given), the character set when non-null,
 * and the result-point callback. run prepares a Looper, creates a DecodeHandler bound to it and
 * releases the latch, so getHandler blocks callers until that handler exists.
 */
package com.mivaro.netdisk.ui.QR;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch latch;

	DecodeThread(CaptureActivity activity,
			Collection<BarcodeFormat> decodeFormats,
                       Map<DecodeHintType, ?> baseHints,
                       String characterSet,
                       ResultPointCallback resultPointCallback) {

		this.activity = activity;
		latch = new CountDownLatch(1);

		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}

		if (decodeFormats == null || decodeFormats.isEmpty()) {
			PreferenceManager.getDefaultSharedPreferences(activity);
			decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				resultPointCallback);
		Log.i("DecodeThread", "Hints: " + hints);
	}

	Handler getHandler() {
		try {
			// Waits until run counts down, so start() must be called first. An interrupt ends the
			// wait and may return a null handler.
			latch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
		// prepare must come before the handler is created, and loop blocks this thread until the
		// looper is quit.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		latch.countDown();
		Looper.loop();
	}

}
