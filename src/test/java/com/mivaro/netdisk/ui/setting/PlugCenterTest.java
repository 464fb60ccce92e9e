package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.URL;

import stubs.server.SettingApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlugCenterTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.logOn(server, "dave", "secret4");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aPlugInIsDownloadedByTheSystemAndHandedToTheInstaller() throws Exception {
		SettingApi.Plugin aviary = server.settings.addPlugin("com.mivaro.netdisk.aviary", "3.2", new byte[] { 'P', 'K', 3, 4, 1 });
		server.settings.addPlugin("com.mivaro.netdisk.media", "2.0", new byte[] { 'P', 'K', 3, 4, 2 });
		// version 1 of the media plug-in is installed on the device
		PackageInfo media = new PackageInfo();
		media.packageName = "com.mivaro.netdisk.media";
		media.versionCode = 1;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(media);

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.plug_center).performClick();
		PlugCenterActivity center = Robolectric.buildActivity(PlugCenterActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		StandIn.settle(500);
		Button aviaryButton = (Button) center.findViewById(R.id.btn_aviary_plug_download);
		Button mediaButton = (Button) center.findViewById(R.id.btn_media_plug_download);
		assertTrue(aviaryButton.isEnabled());
		assertEquals(center.getString(R.string.download), aviaryButton.getText().toString());
		assertTrue(mediaButton.isEnabled());
		assertEquals(center.getString(R.string.update_text), mediaButton.getText().toString());

		aviaryButton.performClick();
		StandIn.settle(500);
		long id = SuningNetDiskApplication.getInstance().getSettings().getAviaryDownloadId();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals("application/vnd.android.package-archive", request.getMimeType());
		assertTrue(request.getDestination().toString().endsWith("ExampleCloudAviary.apk"));

		// the system fetches the package, marks it done and the host delivers DOWNLOAD_COMPLETE
		// to the declared receiver
		try (InputStream in = new URL(request.getUri().toString()).openStream()) {
			assertArrayEquals(aviary.apk, in.readAllBytes());
		}
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		new PlugDownloadReceiver().onReceive(app,
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(id, ContentUris.parseId(install.getData()));
	}
}
