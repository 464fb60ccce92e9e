package com.mivaro.netdisk.ui.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.utils.tools.LogonHelper;
import com.mivaro.netdisk.utils.tools.LogonResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Account;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLogonTest {
	private StandInServer server;
	private SuningNetDiskApplication app;
	private Account account;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = SuningNetDiskApplication.getInstance();
		// saved as the logon screen leaves them, after the guide was passed
		account = server.addAccount("auto@example.com", "secret12");
		app.getSettings().setUsername("auto@example.com");
		app.getSettings().setPassword("secret12");
		app.getSettings().setFirst(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String start() throws Exception {
		WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		LogonTest.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void savedCredentialsLogOnAtStartAndOfflineTheCachedUserIsUsed() throws Exception {
		assertEquals(MainActivity.class.getName(), start());
		assertEquals(account.userId, app.getUserInfo().getUserId());

		server.stop();
		app.setUserInfo(null);
		assertEquals(MainActivity.class.getName(), start());
		assertEquals("登录失败，您的网络有问题哦~", ShadowToast.getTextOfLatestToast());
		assertEquals("" + account.rootId, app.getUserInfo().getRootId());
		assertEquals("" + account.boxId, app.getUserInfo().getBoxId());
	}

	@Test
	public void serviceBroadcastsSuccessOrOpensTheLogonScreen() throws Exception {
		ShadowApplication shadowApp = shadowOf(app);
		Robolectric.buildService(AutoLogonService.class, new Intent()).create().startCommand(0, 1);
		LogonTest.await(() -> !shadowApp.getBroadcastIntents().isEmpty());
		Intent sent = shadowApp.getBroadcastIntents().get(0);
		assertEquals(LogonHelper.ACTION_LOGON_RESULT, sent.getAction());
		assertEquals(LogonResult.LOGON_SUCCESS, sent.getSerializableExtra(LogonHelper.EXTRA_LOGON_RESULT));
		assertEquals(account.userId, app.getUserInfo().getUserId());

		account.password = "changed99";
		Robolectric.buildService(AutoLogonService.class, new Intent()).create().startCommand(0, 2);
		LogonTest.await(() -> shadowApp.peekNextStartedActivity() != null);
		Intent next = shadowApp.getNextStartedActivity();
		assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNormal", false));
	}
}
