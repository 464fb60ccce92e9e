package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.GuiderActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.ui.logon.WelcomeScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.server.Account;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private StandInServer server;
	private Account account;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		account = StandIn.logOn(server, "alice", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
		DownloadManager.release();
	}

	/** Main screen → left menu → settings, with its loaders run. */
	private SettingActivity openSettings() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(300);
		main.findViewById(R.id.setting_view).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		StandIn.settle(600);
		return setting;
	}

	private static void click(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
	}

	@Test
	public void settingsShowTheAccountAndClearTheImageCache() throws Exception {
		account.quota = 20L * 1024 * 1024 * 1024;
		SettingActivity setting = openSettings();
		String screen = StandIn.screenText(setting);
		assertTrue(screen, screen.contains("alice\n已用0G/共20G"));
		assertEquals(Environment.getExternalStorageDirectory() + "/SNCloud",
				((TextView) setting.findViewById(R.id.position)).getText().toString());

		File cache = new File(setting.getCacheDir(), "picasso-cache");
		cache.mkdirs();
		new FileOutputStream(new File(cache, "avatar.0")).close();
		setting.findViewById(R.id.clear_cache).performClick();
		click(R.id.negativeButton); // 确定
		StandIn.settle(300);
		assertEquals(0, cache.list().length);
		assertEquals(setting.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.feedback).performClick();
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void theDownloadLocationIsChosenAndKept() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Movies/Trips").mkdirs();
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.download_position_view).performClick();
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		DownLoadPositionActivity picker = Robolectric.buildActivity(DownLoadPositionActivity.class, pick).setup().get();
		StandIn.settle(100);
		android.widget.ListView dirs = (android.widget.ListView) picker.findViewById(R.id.dir_list);
		int movies = picker.dirList.indexOf("Movies");
		dirs.performItemClick(null, movies, movies);
		StandIn.settle(100);
		assertTrue(StandIn.screenText(picker).contains("Trips"));
		picker.findViewById(R.id.ok_btn).performClick();
		shadowOf(setting).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		assertEquals(root + "/Movies/alice", SuningNetDiskApplication.getInstance().getSettings().getLocalPath());
		assertEquals(root + "/Movies", ((TextView) openSettings().findViewById(R.id.position)).getText().toString());
	}

	@Test
	public void theWifiOnlySwitchIsKeptAndTellsTheTransfers() throws Exception {
		// on the mobile network, with mobile transfers allowed and one download queued
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		SuningNetDiskApplication.getInstance().getSettings().set3gUpDown(true);
		DownloadTaskInfo task = new DownloadTaskInfo();
		task.setStatus(3);
		DownloadManager.getInstance().addTask(task);

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ToggleButton wifiOnly = (ToggleButton) setting.findViewById(R.id.wifi_switch_button);
		assertFalse(wifiOnly.isChecked());
		wifiOnly.performClick();
		assertEquals(7, task.getStatus()); // 等待WiFi
		assertTrue(SuningNetDiskApplication.getInstance().getSettings().isWifi());

		wifiOnly.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("当前为2G/3G环境，是否立即开始上传/下载?",
				((TextView) ask.findViewById(R.id.message)).getText().toString());
		click(R.id.negativeButton); // 是：立即开始
		assertEquals(3, task.getStatus());
		assertTrue(SuningNetDiskApplication.getInstance().getSettings().is3gUpDown());

		wifiOnly.performClick();
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((ToggleButton) again.findViewById(R.id.wifi_switch_button)).isChecked());
	}

	@Test
	public void theWifiOnlySwitchIsKeptBeforeTheSpaceIsKnown() throws Exception {
		SuningNetDiskApplication.getInstance().getUserInfo().setTotalSpace(null);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((ToggleButton) setting.findViewById(R.id.wifi_switch_button)).performClick();
		assertTrue(SuningNetDiskApplication.getInstance().getSettings().isWifi());
	}

	@Test
	public void logOffEndsTheSessionAndTheNextStartDoesNotLogOn() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.btn_logoff).performClick();
		click(R.id.negativeButton); // 确定
		StandIn.settle(600);

		assertTrue(server.requests().contains("GET /ids/logout"));
		List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		Intent close = services.get(services.size() - 1);
		assertEquals(UpDownloadService.class.getName(), close.getComponent().getClassName());
		assertTrue(close.getBooleanExtra("close", false));
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertNull(SuningNetDiskApplication.getInstance().getUserInfo());
		assertTrue(SuningNetDiskApplication.getInstance().isLoggedOut());

		int before = server.requests().size();
		WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		StandIn.settle(2100);
		assertEquals(GuiderActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void logOffWithoutTheServerStillLogsOffHere() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		StandIn.settle(300);
		server.stop();
		setting.findViewById(R.id.btn_logoff).performClick();
		click(R.id.negativeButton); // 确定
		StandIn.settle(600);
		assertEquals(LogonActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertNull(SuningNetDiskApplication.getInstance().getSettings().getUsername());
	}
}
