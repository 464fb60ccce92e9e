package com.mivaro.netdisk.ui.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.UserTable;
import com.mivaro.netdisk.ui.frame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogonTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			StandIn.settle(100);
		}
	}

	/** Presses the logon button and waits until the logon's progress dialog is gone. */
	private static void submit(LogonActivity logon, String password) throws InterruptedException {
		((EditText) logon.findViewById(R.id.passwd)).setText(password);
		logon.findViewById(R.id.btn_logon).performClick();
		await(() -> !logon.loadingDialog.isShowing());
	}

	private static LogonActivity open(String name) {
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
		((EditText) logon.findViewById(R.id.user_name)).setText(name);
		return logon;
	}

	private static String next(LogonActivity logon) {
		return shadowOf(logon).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void logonSavesTheUserAndOpensTheMainScreen() throws Exception {
		Account account = server.addAccount("13800000001", "secret12");
		LogonActivity logon = open("13800000001");
		submit(logon, "secret12");
		assertEquals(MainActivity.class.getName(), next(logon));
		SuningNetDiskApplication app = SuningNetDiskApplication.getInstance();
		assertEquals(account.userId, app.getUserInfo().getUserId());
		assertEquals("13800000001", app.getSettings().getUsername());
		assertEquals("secret12", app.getSettings().getPassword());
		assertEquals(account.userId, app.getSettings().getUserId());
		Cursor row = app.getContentResolver().query(UserTable.usersUri, null, "userid=?",
				new String[] { account.userId }, null);
		assertTrue(row.moveToFirst());
		assertEquals("" + account.rootId, row.getString(row.getColumnIndex("rootid")));
		row.close();
	}

	@Test
	public void wrongPasswordsBringTheCaptchaWhoseCodeLetsTheLogonThrough() throws Exception {
		server.addAccount("13800000004", "secret12");
		LogonActivity logon = open("13800000004");
		submit(logon, "wrong999");
		assertEquals("用户名或密码输入错误，您还有4次输入机会，机会用完后，您的账号将会被锁定。", ShadowToast.getTextOfLatestToast());
		assertFalse(logon.findViewById(R.id.verify_view).isShown());
		submit(logon, "wrong999");
		submit(logon, "wrong999");
		assertTrue(logon.findViewById(R.id.verify_view).isShown());
		await(() -> server.lastCaptchaCode() != null);
		((EditText) logon.findViewById(R.id.passwd)).setText("secret12");
		EditText code = (EditText) logon.findViewById(R.id.verify_code_view);
		code.setText(server.lastCaptchaCode());
		code.onEditorAction(code.getImeOptions()); // the keyboard's "go" key
		await(() -> !logon.loadingDialog.isShowing());
		assertEquals(MainActivity.class.getName(), next(logon));
	}
}
