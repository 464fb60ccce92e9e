package com.mivaro.netdisk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.netdisk.prefs.AppPreferences;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server and points the app's URL settings at it.
 */
public final class StandIn {
	private StandIn() {
	}

	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer();
		server.start();
		AppPreferences.passportUrl = server.passportUrl();
		AppPreferences.cloudApiUrl = server.cloudApiUrl();
		AppPreferences.cloudApiV2Url = server.cloudApiV2Url();
		AppPreferences.vcsUrl = server.vcsUrl();
		return server;
	}

	/**
	 * Lets the given time pass: background loaders and tasks run in real time, while the main
	 * looper's clock advances in step and runs what falls due.
	 */
	public static void settle(long millis) throws InterruptedException {
		for (long passed = 0; passed < millis; passed += 20) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** The texts of the visible text views of an activity, in layout order. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			} else if (hint != null && hint.length() > 0) {
				out.append('[').append(hint).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
