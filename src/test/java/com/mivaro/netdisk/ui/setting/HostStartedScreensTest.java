package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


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
}
