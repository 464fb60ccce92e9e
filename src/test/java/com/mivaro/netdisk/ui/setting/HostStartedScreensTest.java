package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

/** The screens nothing in the app opens, as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class HostStartedScreensTest {
	private StandInServer server;
	private Account account;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		account = StandIn.logOn(server, "hank", "secret8");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void personalInfoAndMyShareCenterShowTheAccount() throws Exception {
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		String screen = StandIn.screenText(info);
		assertTrue(screen, screen.contains("hank") && screen.contains(info.getString(R.string.no_setting)));

		Node doc = server.addFile(account.rootId, "plan.doc", new byte[] { 1, 2 });
		server.shares.share(account, true, doc.id);
		MyShareCenterActivity shares = Robolectric.buildActivity(MyShareCenterActivity.class).setup().get();
		StandIn.settle(800);
		screen = StandIn.screenText(shares);
		assertTrue(screen, screen.contains("plan.doc") && screen.contains("提取码："));
		assertEquals(View.GONE, shares.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void theDownloadPositionPickerReturnsTheChosenFolder() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Movies/Trips").mkdirs();
		DownLoadPositionActivity picker = Robolectric.buildActivity(DownLoadPositionActivity.class).setup().get();
		StandIn.settle(100);
		ListView dirs = (ListView) picker.findViewById(R.id.dir_list);
		int movies = picker.dirList.indexOf("Movies");
		dirs.performItemClick(null, movies, movies);
		StandIn.settle(100);
		assertTrue(StandIn.screenText(picker).contains("Trips"));
		picker.findViewById(R.id.ok_btn).performClick();
		ShadowActivity shadow = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(root + "/Movies", shadow.getResultIntent().getStringExtra("position"));
	}
}
