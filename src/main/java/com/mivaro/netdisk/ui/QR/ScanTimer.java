package com.mivaro.netdisk.ui.QR;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scanner after five minutes without a scan: start() (re)starts the countdown, pause()
 * and stop() cancel it, destroy() cancels it for good.
 */
final class ScanTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();
	private boolean destroyed;

	ScanTimer(Activity activity) {
		this.activity = activity;
	}

	void start() {
		handler.removeCallbacks(this);
		if (!destroyed) {
			handler.postDelayed(this, INACTIVITY_DELAY_MS);
		}
	}

	/** A code was found: no countdown while its result is handled. **/
	void pause() {
		handler.removeCallbacks(this);
	}

	void stop() {
		handler.removeCallbacks(this);
	}

	void destroy() {
		destroyed = true;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
