package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.logOn(server, "erin", "secret5");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AboutActivity openAbout() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.about).performClick();
		return Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aboutShowsItsPagesTheShareTextAndTheAgreement() throws Exception {
		// a messaging app on the device takes shared text
		ResolveInfo chat = new ResolveInfo();
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "com.example.chat";
		chat.activityInfo.name = "com.example.chat.ShareActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);

		AboutActivity about = openAbout();
		ViewPager pager = (ViewPager) about.findViewById(R.id.about_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(StandIn.screenText(about).contains(ToolUtils.getVersionName(about)));
		pager.setCurrentItem(2);
		assertFalse(about.findViewById(R.id.page_one_btn).isEnabled());
		assertTrue(about.findViewById(R.id.page_three_btn).isEnabled());

		about.findViewById(R.id.recommond_to_friends).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.chat", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址：http://cloud.netdisk.example"));

		about.findViewById(R.id.user_agreement).performClick();
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		assertEquals(about.getString(R.string.registration_protocol),
				((TextView) agreement.findViewById(R.id.user_agreement)).getText().toString());
	}

	@Test
	public void theUpgradeCheckOffersTheNewVersion() throws Exception {
		server.offerUpgrade("9.9", false, "修复了一些问题", new byte[] { 'P', 'K' });
		AboutActivity about = openAbout();
		about.findViewById(R.id.update_view).performClick();
		StandIn.settle(500);
		assertEquals("修复了一些问题",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 以后再说
		assertEquals("9.9", SuningNetDiskApplication.getInstance().getSettings().getVersion());
		assertEquals(View.VISIBLE, about.findViewById(R.id.new_version_view).getVisibility());

		about.findViewById(R.id.update_view).performClick();
		StandIn.settle(500);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 立即更新
		Intent update = shadowOf(about).getNextStartedService();
		assertEquals(UpdateDownloadService.class.getName(), update.getComponent().getClassName());
		assertEquals(server.packageUrl(), update.getStringExtra("downloadUrl"));

		server.offerUpgrade(null, false, "", new byte[0]);
		about.findViewById(R.id.update_view).performClick();
		StandIn.settle(500);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(SuningNetDiskApplication.getInstance().getSettings().getVersion());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.new_version_view).getVisibility());
	}

	@Test
	public void helpShowsItsGuideAndLeadsToTheLogon() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.guider_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		View go = null; // only the last page shows it
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(R.id.go_main).getVisibility() == View.VISIBLE)
				go = pager.getChildAt(i).findViewById(R.id.go_main);
		go.performClick();
		assertEquals(LogonActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}
}
