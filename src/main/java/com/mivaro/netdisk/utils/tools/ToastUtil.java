/*
 * Shows toasts from any thread: each call starts a short-lived thread that only posts work to a
 * Handler on the main looper, where the previous toast is cancelled before the new one is shown.
 */
package com.mivaro.netdisk.utils.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by all overloads, and read or replaced only inside the main-thread runnables, under
	 * lock.
	 */
	static Toast toast = null;
	static Object lock = new Object();

	public static void showToast(final Context context, final int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final int res,
			final int showTime) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (lock) {
							if(toast != null){
								toast.cancel();
								toast = null;
							}
							// The resource id is turned into text here, on the main thread, at
							// display time.
							toast = Toast.makeText(context,
									context.getResources().getString(res),
									showTime);
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showToast(final Context context, final String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final String text,
			final int showTime) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (lock) {
							if(toast != null){
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(context, text, showTime);
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The context must be an Activity or the cast throws ClassCastException; the runnable then
	 * goes through showToast's thread-and-handler path again.
	 */
	public static void showToastOnUiThread(final Context context, final String message) {
		Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(context, message);
			}
		});
	}
}
