package com.mivaro.netdisk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.utils.tools.LogonHelper;
import com.mivaro.netdisk.utils.tools.LogonResult;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.sync.model.SyncConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubs.server.Account;
import stubs.server.StandInServer;

/**
 * Starts the stand-in server and points the app's URL settings at it.
 */
public final class StandIn {
	private StandIn() {
	}

	public static StandInServer start() throws IOException {
		// Robolectric gives each test a fresh application, but these stores are static singletons
		// that would keep the previous test's files
		ReflectionHelpers.setStaticField(ScreenLockPrefs.class, "instance", null);
		ReflectionHelpers.setStaticField(MessageDbHelper.class, "instance", null);
		// and the analytics of the previous test's process stop sampling
		StatisticsProcessor analytics = StatisticsProcessor.instance;
		if (analytics != null) {
			ReflectionHelpers.setField(analytics, "cpuRunning", false);
			Thread sampling = ReflectionHelpers.getField(analytics, "cpuThread");
			if (sampling != null)
				sampling.interrupt();
			StatisticsProcessor.instance = null;
		}
		StandInServer server = new StandInServer();
		server.start();
		AppPreferences.passportUrl = server.passportUrl();
		AppPreferences.cloudApiUrl = server.cloudApiUrl();
		AppPreferences.cloudApiV2Url = server.cloudApiV2Url();
		AppPreferences.vcsUrl = server.vcsUrl();
		SyncConfig.serverHost = "127.0.0.1:" + server.port();
		com.mivaro.upload.StatisticsUploader.serverBase = "http://127.0.0.1:" + server.port();
		System.setProperty("pplive.sdk.port", String.valueOf(server.port()));
		// the host's network: connected over Wi-Fi, with its type name as a device reports it
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// the Wi-Fi radio on and holding an address (ToolUtils.isWifiConnected asks WifiManager),
		// and a mounted external storage (the download folder lives there)
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
		wm.setWifiEnabled(true);
		shadowOf(wm).setConnectionInfo(info);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		return server;
	}

	/**
	 * Seeds an account on the stand-in and logs on with it through the app's own synchronous
	 * logon (the saved credentials, as at auto-logon), so that a test starts behind the logon.
	 */
	public static Account logOn(StandInServer server, String name, String password) {
		Account account = server.addAccount(name, password);
		SuningNetDiskApplication app = SuningNetDiskApplication.getInstance();
		app.getSettings().setUsername(name);
		app.getSettings().setPassword(password);
		app.getSettings().setFirst(false);
		LogonResult result = LogonHelper.autoLogon(app, false);
		if (result != LogonResult.LOGON_SUCCESS) {
			throw new IllegalStateException("logon failed: " + result);
		}
		return account;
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
