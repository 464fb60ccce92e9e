package com.mivaro.netdisk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivaro.netdisk.core.download.UpDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Small helpers for the transfer tests: the transfer service the main screen starts, rows of lists
 * found by their text, and waiting for background transfers.
 */
public final class Screens {
	private Screens() {
	}

	/** Runs the service a screen started (the transfer service MainActivity starts) as Android runs it. */
	public static ServiceController<UpDownloadService> startedService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(UpDownloadService.class, started).create().startCommand(0, 1);
	}

	/** Lets time pass until done holds, at most maxMillis. */
	public static void settleUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
		for (long t = 0; t < maxMillis && !done.getAsBoolean(); t += 200)
			StandIn.settle(200);
	}

	public static byte[] bytes(int n, long seed) {
		byte[] b = new byte[n];
		new Random(seed).nextBytes(b);
		return b;
	}

	/** A blank picture of this size, encoded as format ("jpg", "png"). */
	public static byte[] picture(int width, int height, String format) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	/** The shown row of a list or grid whose text holds name as a whole line. */
	public static View row(AbsListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i)).contains(name + "\n"))
				return list.getChildAt(i);
		throw new AssertionError(name + " not listed in:\n" + text(list));
	}

	/** Taps that row. */
	public static void tap(AbsListView list, String name) {
		View row = row(list, name);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** The texts of the visible text views under v, one a line. */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
