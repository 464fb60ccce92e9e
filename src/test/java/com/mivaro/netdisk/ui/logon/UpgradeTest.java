package com.mivaro.netdisk.ui.logon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.ui.setting.UpdateDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	private StandInServer server;
	private final byte[] apk = "PK new version".getBytes();

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.offerUpgrade("99.0.0", false, "修复了一些问题", apk);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int checks() {
		return Collections.frequency(server.requests(), "POST /cloud-api/v2/version/upgrade");
	}

	/** Opens the logon screen and returns the upgrade dialog it shows, or null. */
	private Dialog openLogon() throws Exception {
		ShadowDialog.reset();
		int asked = checks();
		Robolectric.buildActivity(LogonActivity.class).setup();
		LogonTest.await(() -> checks() > asked);
		StandIn.settle(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void updateDownloadsTheOfferedPackage() throws Exception {
		Dialog dialog = openLogon();
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("修复了一些问题"));
		((Button) dialog.findViewById(R.id.negativeButton)).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateDownloadService.class.getName(), started.getComponent().getClassName());
		UpdateDownloadService service = Robolectric.buildService(UpdateDownloadService.class, started).create()
				.startCommand(0, 1).get();
		LogonTest.await(() -> shadowOf(service).isStoppedBySelf());
		File saved = new File(Environment.getExternalStorageDirectory(), "SNCloud.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(saved.getPath(), install.getData().getPath());
	}

	@Test
	public void laterPutsTheOfferOffAfterThreeTimes() throws Exception {
		for (int i = 0; i < 3; i++) {
			((Button) openLogon().findViewById(R.id.positiveButton)).performClick();
		}
		assertNull(openLogon());
	}
}
