package com.mivaro.netdisk.ui.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GuiderActivity openGuide() throws Exception {
		WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		StandIn.settle(2100);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuiderActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GuiderActivity.class, next).setup().get();
	}

	@Test
	public void firstLaunchOpensTheGuideWhosePagesTurn() throws Exception {
		GuiderActivity guide = openGuide();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guider_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(guide.findViewById(R.id.page_one_btn).isEnabled());
		pager.setCurrentItem(2);
		assertFalse(guide.findViewById(R.id.page_one_btn).isEnabled());
		assertTrue(guide.findViewById(R.id.page_three_btn).isEnabled());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.regist_logon_buttons).getVisibility());
	}

	@Test
	public void logonWithAnEmptyAccountSendsNothing() throws Exception {
		GuiderActivity guide = openGuide();
		guide.findViewById(R.id.btn_logon).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
		assertTrue(logon.findViewById(R.id.user_name).isShown());
		assertTrue(logon.findViewById(R.id.passwd).isShown());
		logon.findViewById(R.id.btn_logon).performClick();
		StandIn.settle(200);
		assertEquals(logon.getString(R.string.logon_no_name), ShadowToast.getTextOfLatestToast());
		assertFalse(server.requests().toString().contains("login"));
	}
}
