package com.mivaro.netdisk.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static final String PHONE = "13900000002";
	private StandInServer server;
	private RegisterActivity register;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private View page(int index) {
		return register.fragments.get(index).getView();
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Clicks and waits until the request's progress dialog is gone. */
	private void click(View page, int id) throws InterruptedException {
		page.findViewById(id).performClick();
		for (int i = 0; i < 100 && register.progressDialog.isShowing(); i++) {
			StandIn.settle(100);
		}
	}

	/** Phone number in, SMS code asked for, then the given code (null: the one sent) checked. */
	private void firstStep(String code) throws Exception {
		type(page(0), R.id.user_name, PHONE);
		click(page(0), R.id.btn_resend);
		assertNotNull(server.smsCode(PHONE));
		assertFalse(page(0).findViewById(R.id.btn_resend).isEnabled());
		type(page(0), R.id.verification_code_view, code == null ? server.smsCode(PHONE) : code);
		click(page(0), R.id.btn_next);
	}

	@Test
	public void newAccountRegistersAndThenLogsOn() throws Exception {
		firstStep(null);
		assertEquals(1, ((ViewPager) register.findViewById(R.id.content_viewpager)).getCurrentItem());
		type(page(1), R.id.user_pwd, "abc123");
		click(page(1), R.id.btn_complete);
		assertNotNull(server.account(PHONE));
		Intent next = shadowOf(register).getNextStartedActivity();
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
		assertEquals(PHONE, ((EditText) logon.findViewById(R.id.user_name)).getText().toString());
		type(logon.getWindow().getDecorView(), R.id.passwd, "abc123");
		logon.findViewById(R.id.btn_logon).performClick();
		for (int i = 0; i < 100 && shadowOf(logon).peekNextStartedActivity() == null; i++) {
			StandIn.settle(100);
		}
		assertEquals(MainActivity.class.getName(), shadowOf(logon).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void smsCodeCountdownStartsAfterTheScreenIsRecreated() throws Exception {
		register = Robolectric.buildActivity(RegisterActivity.class).setup().recreate().get();
		View screen = register.getWindow().getDecorView();
		type(screen, R.id.user_name, PHONE);
		click(screen, R.id.btn_resend);
		assertNotNull(server.smsCode(PHONE));
		assertFalse(screen.findViewById(R.id.btn_resend).isEnabled());
	}

	@Test
	public void wrongCodeAndWeakPasswordAreRefused() throws Exception {
		firstStep("12345");
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		ViewPager pager = (ViewPager) register.findViewById(R.id.content_viewpager);
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		type(page(1), R.id.user_pwd, "abcdefgh");
		click(page(1), R.id.btn_complete);
		assertEquals(register.getString(R.string.coder_illegal), ShadowToast.getTextOfLatestToast());
		assertFalse(server.requests().contains("POST /cloud-api/v2/regist"));
	}
}
