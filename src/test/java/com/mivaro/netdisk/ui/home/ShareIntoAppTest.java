package com.mivaro.netdisk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.GuiderActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import stubs.host.MediaStandIn;
import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

/**
 * Another app shares a file into the app (ACTION_SEND): after the logon it uploads into the drive.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {
	private StandInServer server;
	private Account account;
	private ServiceController<UpDownloadService> service;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		server.stop();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++)
			StandIn.settle(100);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Another app's share of a new file: the launch screen it opens. */
	private ThirdLaunchActivity share(String name, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(file.toPath(), text.getBytes());
		return share(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
	}

	private static ThirdLaunchActivity share(Intent send) {
		return Robolectric.buildActivity(ThirdLaunchActivity.class, send).setup().get();
	}

	/** The main screen uploads the shared file; returns it as the stand-in holds it in the root. */
	private Node uploaded(MainActivity main, String name) throws Exception {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(UpDownloadService.class, started).create().startCommand(0, 1);
		for (int i = 0; i < 50; i++) {
			StandIn.settle(100);
			for (Node n : server.children(account.rootId))
				if (n.name.equals(name))
					return n;
		}
		throw new AssertionError(name + " not in the drive");
	}

	@Test
	public void sharedFileUploadsAfterTheLogonWithSavedCredentials() throws Exception {
		account = server.addAccount("13800000011", "secret1");
		SuningNetDiskApplication.getInstance().getSettings().setUsername("13800000011");
		SuningNetDiskApplication.getInstance().getSettings().setPassword("secret1");
		SuningNetDiskApplication.getInstance().getSettings().setFirst(false);
		ThirdLaunchActivity third = share("旅行 note#1.txt", "shared words");
		MainActivity main = next(third, MainActivity.class);
		assertEquals("shared words", new String(uploaded(main, "旅行 note#1.txt").data));
	}

	@Test
	public void withoutSavedCredentialsTheFileWaitsForTheLogonScreen() throws Exception {
		account = server.addAccount("13800000011", "secret1");
		ThirdLaunchActivity third = share("plan.txt", "the plan");
		GuiderActivity guide = next(third, GuiderActivity.class);
		guide.findViewById(R.id.btn_logon).performClick();
		LogonActivity logon = next(guide, LogonActivity.class);
		((EditText) logon.findViewById(R.id.user_name)).setText("13800000011");
		((EditText) logon.findViewById(R.id.passwd)).setText("secret1");
		logon.findViewById(R.id.btn_logon).performClick();
		MainActivity main = next(logon, MainActivity.class);
		assertNotNull(uploaded(main, "plan.txt"));
	}

	@Test
	public void withTheAppOpenAGalleryPictureUploadsAtOnceAndSharedTextIsLeftAlone() throws Exception {
		account = StandIn.logOn(server, "13800000011", "secret1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/cat.jpg");
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		long id = MediaStandIn.install().addImage(picture);
		ThirdLaunchActivity third = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + id)));
		Intent next = shadowOf(third).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// the main screen is single-task: the running one gets the intent
		main.newIntent(next);
		assertEquals(5, uploaded(main.get(), "cat.jpg").data.length);

		ThirdLaunchActivity text = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "hello"));
		assertNull(shadowOf(text).getNextStartedActivity());
		assertTrue(text.isFinishing());
		assertNull(SuningNetDiskApplication.getInstance().getUploadFilePath());
	}
}
