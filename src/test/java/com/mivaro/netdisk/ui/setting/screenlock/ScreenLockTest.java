package com.mivaro.netdisk.ui.setting.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.ui.logon.WelcomeScreenActivity;
import com.mivaro.netdisk.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Account;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };
	private StandInServer server;
	private Account account;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		account = StandIn.logOn(server, "bob", "secret2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types a PIN on the keypad and returns the screen the keypad then started, or null. */
	private static Intent type(Activity keypad, String pin) throws Exception {
		press(keypad, pin);
		StandIn.settle(200);
		return shadowOf(keypad).getNextStartedActivity();
	}

	private static void press(Activity keypad, String pin) {
		for (char c : pin.toCharArray())
			keypad.findViewById(KEYS[c - '0']).performClick();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String underTip(Activity keypad) {
		return ((TextView) keypad.findViewById(R.id.under_tip)).getText().toString();
	}

	/** Settings → screen lock → the PIN twice. */
	private SettingActivity setPin(String pin) throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.screen_lock_view).performClick();
		ScreenLockSettingActivity first = open(ScreenLockSettingActivity.class, shadowOf(setting).getNextStartedActivity());
		ScreenLockSettingActivity again = open(ScreenLockSettingActivity.class, type(first, pin));
		assertEquals(null, type(again, pin));
		assertTrue(again.isFinishing());
		return setting;
	}

	private ScreenLockStartActivity coldStart() throws Exception {
		WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		StandIn.settle(1000);
		return open(ScreenLockStartActivity.class, shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void aPinSetTwiceLocksTheNextStart() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.screen_lock_view).performClick();
		ScreenLockSettingActivity first = open(ScreenLockSettingActivity.class, shadowOf(setting).getNextStartedActivity());
		ScreenLockSettingActivity again = open(ScreenLockSettingActivity.class, type(first, "1234"));
		// a different second PIN is refused: back to the first step with the reset tip
		ScreenLockSettingActivity retry = open(ScreenLockSettingActivity.class, type(again, "4321"));
		assertEquals(setting.getString(R.string.screenlock_reset), underTip(retry));
		assertFalse(ScreenLockPrefs.getInstance(setting).isLocked(account.userId));
		again = open(ScreenLockSettingActivity.class, type(retry, "1234"));
		type(again, "1234");
		assertEquals("密码锁开启成功", ShadowToast.getTextOfLatestToast());
		SettingActivity shown = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(setting.getString(R.string.screen_lock_turn_on),
				((TextView) shown.findViewById(R.id.screen_lock)).getText().toString());

		ScreenLockStartActivity lock = coldStart();
		assertEquals(null, type(lock, "9999"));
		assertEquals("密码错误，您还剩4次尝试机会", underTip(lock));
		open(MainActivity.class, type(lock, "1234"));
	}

	@Test
	public void fiveWrongPinsLogOff() throws Exception {
		setPin("2468");
		ScreenLockStartActivity lock = coldStart();
		for (int i = 0; i < 4; i++)
			assertEquals(null, type(lock, "1111"));
		assertEquals("密码错误，您还剩1次尝试机会", underTip(lock));
		int before = server.requests().size();
		press(lock, "1111");
		StandIn.settle(800);
		Intent next = shadowOf(lock).getNextStartedActivity();
		assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.requests().subList(before, server.requests().size()).contains("GET /ids/logout"));
		assertFalse(ScreenLockPrefs.getInstance(lock).isLocked(account.userId));
	}

	@Test
	public void thePinIsChangedThenTurnedOff() throws Exception {
		SettingActivity setting = setPin("1357");
		setting.findViewById(R.id.screen_lock_view).performClick();
		ScreenLockMenuActivity menu = open(ScreenLockMenuActivity.class, shadowOf(setting).getNextStartedActivity());

		menu.findViewById(R.id.change_screen_lock_view).performClick();
		ScreenLockChangeActivity change = open(ScreenLockChangeActivity.class, shadowOf(menu).getNextStartedActivity());
		assertEquals(null, type(change, "0000"));
		assertEquals("密码错误，您还剩4次尝试机会", underTip(change));
		ScreenLockResetActivity reset = open(ScreenLockResetActivity.class, type(change, "1357"));
		ScreenLockResetActivity confirm = open(ScreenLockResetActivity.class, type(reset, "8642"));
		assertEquals(null, type(confirm, "8642"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// the new code is kept, but not as typed
		assertFalse(ScreenLockPrefs.getInstance(setting).prefs.getAll().toString().contains("8642"));

		menu.findViewById(R.id.turn_off_view).performClick();
		ScreenLockTurnOffActivity off = open(ScreenLockTurnOffActivity.class, shadowOf(menu).getNextStartedActivity());
		open(SettingActivity.class, type(off, "8642"));
		assertEquals("密码锁关闭成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ScreenLockPrefs.getInstance(setting).isLocked(account.userId));
		WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		StandIn.settle(1000);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
