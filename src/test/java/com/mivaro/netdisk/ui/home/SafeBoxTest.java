package com.mivaro.netdisk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.Screens;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.localfile.LocalAllFileChooseActivity;
import com.mivaro.netdisk.ui.safe.ResetSafeBoxPwdActivity;
import com.mivaro.netdisk.utils.tools.LogonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

/**
 * The safe box from the main screen's left menu, against the stand-in: first password, entering,
 * moving files in and out, uploading into it and resetting its password by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxTest {
	private StandInServer server;
	private MainActivity main;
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

	/** The activity that from started last, built and shown. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private void openMain() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(1000);
	}

	/** The main screen's left menu, safe box entry. */
	private <T extends Activity> T openSafeBoxEntry(Class<T> type) throws Exception {
		if (main == null)
			openMain();
		main.findViewById(R.id.safebox_view).performClick();
		return next(main, type);
	}

	/** Logs on to an account whose box already has this password, with a folder and a file in it. */
	private Account logOnWithBox(String name, String boxPwd) {
		Account account = StandIn.logOn(server, name, "login123");
		account.boxPassword = boxPwd;
		server.createFolder(account.boxId, "私密照片");
		server.addFile(account.boxId, "secret.txt", "top secret".getBytes());
		LogonHelper.autoLogon(SuningNetDiskApplication.getInstance(), false);
		return account;
	}

	/** Types a password into a safe box password screen and confirms. */
	private static void enter(Activity screen, String pwd) throws Exception {
		((EditText) screen.findViewById(R.id.pwd_edit)).setText(pwd);
		screen.findViewById(R.id.btn_confirm).performClick();
		StandIn.settle(500);
	}

	private SafeBoxActivity enterBox(String pwd) throws Exception {
		LogonSafeActivity logon = openSafeBoxEntry(LogonSafeActivity.class);
		enter(logon, pwd);
		SafeBoxActivity box = next(logon, SafeBoxActivity.class);
		StandIn.settle(1000);
		return box;
	}

	/** The names a file list shows. */
	private static List<String> names(AdapterView<?> list) {
		android.widget.Adapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			names.add(((FileInfo) a.getItem(i)).getFileName());
		return names;
	}

	/** Long-presses the named row of a file list, then picks an entry of the bar's "more" menu. */
	private static void selectAndMore(Activity screen, AdapterView<?> list, String name, int entry) throws Exception {
		int row = names(list).indexOf(name) + 1;
		assertTrue(name + " in " + names(list), row > 0);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		screen.findViewById(R.id.btn_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry)
				.performClick();
		StandIn.settle(1000);
	}

	private List<String> serverNames(long folderId) {
		List<String> names = new ArrayList<>();
		for (Node n : server.children(folderId))
			names.add(n.name);
		return names;
	}

	@Test
	public void firstUseSetsThePasswordAndOpensTheBox() throws Exception {
		Account account = StandIn.logOn(server, "13800000001", "login123");
		SetSafePwdActivity set = openSafeBoxEntry(SetSafePwdActivity.class);
		assertTrue(set.findViewById(R.id.safebox_guide_view).isShown());
		set.findViewById(R.id.known_btn).performClick();
		assertFalse(set.findViewById(R.id.safebox_guide_view).isShown());
		enter(set, "login123");
		assertEquals("请设定和登陆密码不同的保险箱密码", ShadowToast.getTextOfLatestToast());
		enter(set, "box123");
		assertEquals("box123", account.boxPassword);
		SafeBoxActivity box = next(set, SafeBoxActivity.class);
		StandIn.settle(500);
		assertTrue(StandIn.screenText(box), StandIn.screenText(box).contains(box.getString(R.string.no_file_tip)));
	}

	@Test
	public void passwordRulesRefuseLengthAndSpacesWithoutAsking() throws Exception {
		Account account = StandIn.logOn(server, "13800000011", "login123");
		SetSafePwdActivity set = openSafeBoxEntry(SetSafePwdActivity.class);
		enter(set, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		enter(set, "abcdefghij0123456789k");
		assertEquals("密码必须为1至20位数字、字母或符号，请重新填写", ShadowToast.getTextOfLatestToast());
		enter(set, "box 123");
		assertEquals("密码不能包含空格", ShadowToast.getTextOfLatestToast());
		assertNull(account.boxPassword);
		assertFalse(server.requests().toString().contains("box/setpwd"));
	}

	@Test
	public void aPasswordSetMeanwhileElsewhereStillOpensTheBox() throws Exception {
		Account account = StandIn.logOn(server, "13800000012", "login123");
		SetSafePwdActivity set = openSafeBoxEntry(SetSafePwdActivity.class);
		account.boxPassword = "other1";
		enter(set, "box123");
		assertEquals("密码已设置，无须再次设置", ShadowToast.getTextOfLatestToast());
		assertEquals("other1", account.boxPassword);
		next(set, SafeBoxActivity.class);
		assertTrue(SuningNetDiskApplication.getInstance().getUserInfo().isHavaBoxPwd());
	}

	@Test
	public void enterRefusesAWrongPasswordAndOpensTheBoxWithTheRightOne() throws Exception {
		logOnWithBox("13800000002", "box123");
		LogonSafeActivity logon = openSafeBoxEntry(LogonSafeActivity.class);
		enter(logon, "box124");
		assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(logon).getNextStartedActivity());
		enter(logon, "box123");
		SafeBoxActivity box = next(logon, SafeBoxActivity.class);
		StandIn.settle(500);
		String screen = StandIn.screenText(box);
		assertTrue(screen, screen.contains("secret.txt") && screen.contains("私密照片"));
	}

	@Test
	public void aFileInTheBoxDownloadsThenOpensEachTime() throws Exception {
		Account account = logOnWithBox("13800000009", "box123");
		server.addFile(account.boxId, "plan.txt", "the plan".getBytes());
		openMain();
		service = Screens.startedService();
		SafeBoxActivity box = enterBox("box123");
		for (String name : List.of("secret.txt", "plan.txt")) {
			int row = names(box.fileListView).indexOf(name) + 1;
			box.fileListView.performItemClick(box.fileListView.getAdapter().getView(row, null, box.fileListView), row, row);
			Screens.settleUntil(() -> shadowOf(box).peekNextStartedActivity() != null, 10000);
			Intent open = shadowOf(box).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/" + name));
		}
	}

	@Test
	public void movesFromMyFoldersIntoTheBoxAndBackOut() throws Exception {
		Account account = logOnWithBox("13800000004", "box123");
		Node diary = server.addFile(account.rootId, "diary.txt", "dear diary".getBytes());
		openMain();
		StandIn.settle(2000);
		AdapterView<?> myFiles = (AdapterView<?>) main.findViewById(R.id.filelist_listview);
		selectAndMore(main, myFiles, "diary.txt", R.id.btn_move_to_safebox);
		assertEquals(account.boxId, diary.parentId);
		assertFalse(names(myFiles).contains("diary.txt"));

		SafeBoxActivity box = enterBox("box123");
		assertTrue(names(box.fileListView).contains("diary.txt"));
		selectAndMore(box, box.fileListView, "diary.txt", R.id.btn_move_out_safebox);
		assertEquals(account.rootId, diary.parentId);
		assertEquals(List.of("私密照片", "secret.txt"), names(box.fileListView));
	}

	@Test
	public void uploadsFromTheBoxSheetIntoTheBox() throws Exception {
		Account account = logOnWithBox("13800000005", "box123");
		File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt");
		Files.write(plan.toPath(), "the plan".getBytes());
		openMain();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(UpDownloadService.class, started).create().startCommand(0, 1);
		SafeBoxActivity box = enterBox("box123");

		// the sheet's buttons act when their press animation has ended
		box.findViewById(R.id.btn_super).performClick();
		StandIn.settle(1000);
		View other = box.getSupportFragmentManager().findFragmentByTag("safebox_upload").getView()
				.findViewById(R.id.supter_upload_other_btn);
		long t = SystemClock.uptimeMillis();
		other.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		other.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
		StandIn.settle(1500);
		LocalAllFileChooseActivity chooser = next(box, LocalAllFileChooseActivity.class);
		StandIn.settle(1000);
		AdapterView<?> local = (AdapterView<?>) chooser.findViewById(R.id.list_files);
		int row = 1;
		while (!plan.getPath().equals(((LocalFile) local.getAdapter().getItem(row)).path))
			row++;
		local.performItemClick(local.getAdapter().getView(row, null, local), row, row);
		chooser.findViewById(R.id.upload_btn).performClick();
		StandIn.settle(3000);

		Node uploaded = server.children(account.boxId).stream().filter(n -> n.name.equals("plan.txt")).findFirst()
				.orElseThrow(() -> new AssertionError(serverNames(account.boxId)));
		assertEquals("the plan", new String(uploaded.data));
		SafeBoxActivity reopened = next(chooser, SafeBoxActivity.class);
		StandIn.settle(1000);
		assertTrue(names(reopened.fileListView).contains("plan.txt"));
	}

	@Test
	public void forgottenPasswordIsResetBySmsCodeAndTheNewOneOpensTheBox() throws Exception {
		Account account = logOnWithBox("13800000003", "box123");
		LogonSafeActivity logon = openSafeBoxEntry(LogonSafeActivity.class);
		logon.findViewById(R.id.forget_pwd_tip).performClick();
		ResetSafeBoxPwdActivity reset = next(logon, ResetSafeBoxPwdActivity.class);
		StandIn.settle(500);
		assertEquals("13800000003", ((EditText) reset.findViewById(R.id.user_name)).getText().toString());
		reset.findViewById(R.id.btn_resend).performClick();
		StandIn.settle(500);
		assertEquals("手机验证码已发送，注意查收！", ShadowToast.getTextOfLatestToast());
		String wrong = account.boxCode.equals("000000") ? "111111" : "000000";
		((EditText) reset.findViewById(R.id.verification_code_view)).setText(wrong);
		reset.findViewById(R.id.btn_next).performClick();
		StandIn.settle(500);
		assertEquals("校验码错误，请重试！", ShadowToast.getTextOfLatestToast());
		((EditText) reset.findViewById(R.id.verification_code_view)).setText(account.boxCode);
		reset.findViewById(R.id.btn_next).performClick();
		StandIn.settle(500);
		((EditText) reset.findViewById(R.id.user_pwd)).setText("newbox1");
		reset.findViewById(R.id.btn_complete).performClick();
		StandIn.settle(500);
		assertEquals("newbox1", account.boxPassword);
		assertTrue(reset.isFinishing());
		// back on the password screen, which stayed open under the reset
		enter(logon, "newbox1");
		next(logon, SafeBoxActivity.class);
	}

	@Test
	public void theResetKeepsItsStepWhenTheScreenIsRecreated() throws Exception {
		Account account = logOnWithBox("13800000004", "box123");
		LogonSafeActivity logon = openSafeBoxEntry(LogonSafeActivity.class);
		logon.findViewById(R.id.forget_pwd_tip).performClick();
		ActivityController<ResetSafeBoxPwdActivity> reset = Robolectric.buildActivity(ResetSafeBoxPwdActivity.class,
				shadowOf(logon).getNextStartedActivity()).setup();
		StandIn.settle(500);
		reset.get().findViewById(R.id.btn_resend).performClick();
		StandIn.settle(500);
		((EditText) reset.get().findViewById(R.id.verification_code_view)).setText(account.boxCode);
		reset.get().findViewById(R.id.btn_next).performClick();
		StandIn.settle(500);
		reset.recreate();
		StandIn.settle(500);
		((EditText) reset.get().findViewById(R.id.user_pwd)).setText("newbox2");
		reset.get().findViewById(R.id.btn_complete).performClick();
		StandIn.settle(500);
		assertEquals("newbox2", account.boxPassword);
	}

	@Test
	public void resetWithoutABoundPhoneAsksToBindOneAndThenGoesOn() throws Exception {
		Account account = StandIn.logOn(server, "boxer", "login123");
		account.boxPassword = "box123";
		LogonHelper.autoLogon(SuningNetDiskApplication.getInstance(), false);
		LogonSafeActivity logon = openSafeBoxEntry(LogonSafeActivity.class);
		logon.findViewById(R.id.forget_pwd_tip).performClick();
		ResetSafeBoxPwdActivity reset = next(logon, ResetSafeBoxPwdActivity.class);
		StandIn.settle(500);
		assertTrue(reset.findViewById(R.id.go_bind_btn).isShown());
		assertNull(reset.findViewById(R.id.btn_resend));
		// bound on the account page meanwhile
		account.phone = "13900000009";
		reset.findViewById(R.id.bind_ok_btn).performClick();
		StandIn.settle(500);
		assertEquals("13900000009", ((EditText) reset.findViewById(R.id.user_name)).getText().toString());
	}
}
