package com.mivaro.netdisk.ui.databackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.sync.activity.DoingServiceActivity;
import com.mivaro.sync.activity.SetSyncAlbumActivity;
import com.mivaro.sync.http.SyncEngineManager;
import com.mivaro.sync.model.RawContactsColumns;
import com.mivaro.sync.model.SmsColumns;
import com.mivaro.sync.receiver.BootCompleteReceiver;
import com.mivaro.sync.service.ContactSyncService;
import com.mivaro.sync.service.MessageSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.host.ContactsStandIn;
import stubs.host.MediaStandIn;
import stubs.host.SmsStandIn;
import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataBackupTest {
	private StandInServer server;
	private ContactsStandIn contacts;
	private SmsStandIn sms;
	private Account account;
	private MainActivity main;
	private final Map<String, ServiceController<?>> services = new LinkedHashMap<>();
	private int startId;

	@Before
	public void setUp() throws Exception {
		freshInstall();
		server = StandIn.start();
		contacts = ContactsStandIn.install();
		sms = SmsStandIn.install();
		account = server.addAccount("13800138000", "secret1");
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
		((EditText) logon.findViewById(R.id.user_name)).setText("13800138000");
		((EditText) logon.findViewById(R.id.passwd)).setText("secret1");
		logon.findViewById(R.id.btn_logon).performClick();
		settle(1500);
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(logon).getNextStartedActivity()).setup().get();
		settle(500);
	}

	@After
	public void tearDown() {
		for (ServiceController<?> c : services.values())
			c.destroy();
		contacts.shutdown();
		sms.shutdown();
		server.stop();
	}

	/**
	 * Each test is a new install of the app: the sync's process-wide singletons (which the host
	 * keeps from test to test, as it keeps the change database open) begin empty, the change tables
	 * hold nothing, and an album engine left running stops.
	 */
	private static void freshInstall() {
		ContactSyncService.mContactSyncService = null;
		MessageSyncService.mMessageSyncService = null;
		ReflectionHelpers.setStaticField(DoingServiceActivity.class, "instance", null);
		ReflectionHelpers.setStaticField(SyncEngineManager.class, "instance", null);
		if (!PhotoAutoSyncManager.isReleased())
			PhotoAutoSyncManager.getInstance().closeManager();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.delete(RawContactsColumns.rawContactsUri, null, null);
		resolver.delete(SmsColumns.smsUri, null, null);
	}

	/** Delivers the service starts the app has asked for, as the host would. */
	private void startServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<?> c = services.get(name);
			if (c == null) {
				c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, c);
			}
			c.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** Lets time pass while delivering the services the app starts. */
	private void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			startServices();
			StandIn.settle(100);
		}
	}

	/** The left menu's backup entry. */
	private DataBackupActivity openBackup() throws Exception {
		main.findViewById(R.id.left_menu).findViewById(R.id.syn_view).performClick();
		DataBackupActivity activity = Robolectric
				.buildActivity(DataBackupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle(500);
		return activity;
	}

	private static Fragment tab(DataBackupActivity activity, int position) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	/** Rows of the app's contact change table. */
	private static int changeRows() {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(RawContactsColumns.rawContactsUri, null, null, null, null)) {
			return c.getCount();
		}
	}

	private static void click(Fragment tab, int id) {
		tab.getView().findViewById(id).performClick();
	}

	private static String text(Fragment tab, int id) {
		return ((TextView) tab.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void contactsBackupSendsThePhonesContacts() throws Exception {
		contacts.addContact("张三", "13900000001");
		contacts.addContact("李四", "13900000002");
		contacts.addContact("王五", "13900000003");
		Fragment tab = tab(openBackup(), 0);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(3, account.contactCards.size());
		String cards = account.contactCards.values().stream().map(v -> v[1]).reduce("", String::concat);
		assertTrue(cards, cards.contains("张三") && cards.contains("13900000003"));
		assertEquals("本地 3 条，云端 3 条", text(tab, R.id.number));
		assertEquals("联系人备份成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsRestoreBringsDeletedContactsBack() throws Exception {
		contacts.addContact("张三", "13900000001");
		contacts.addContact("李四", "13900000002");
		List<String> before = contacts.contacts();
		Fragment tab = tab(openBackup(), 0);
		click(tab, R.id.backup_normal);
		settle(3000);
		RuntimeEnvironment.getApplication().getContentResolver().delete(RawContacts.CONTENT_URI, null, null);
		settle(3500);
		click(tab, R.id.recover_normal);
		settle(4000);
		assertEquals(before, contacts.contacts());
		assertEquals("联系人恢复成功", ShadowToast.getTextOfLatestToast());
		// the restored contacts are mapped to their cloud copies: backing up again adds none
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(2, account.contactCards.size());
	}

	@Test
	public void smsBackupAndRestoreKeepAddressBodyDateAndType() throws Exception {
		sms.addMessage("10086", "您的余额不足10元", 1400000000000L, 1);
		sms.addMessage("13900000001", "晚上见", 1400000100000L, 2);
		List<String> before = sms.messages();
		Fragment tab = tab(openBackup(), 1);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(2, account.smsCards.size());
		assertEquals("本地 2 条，云端 2 条", text(tab, R.id.number));
		RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse("content://sms"), null, null);
		settle(3500);
		click(tab, R.id.recover_normal);
		settle(4000);
		assertEquals(before, sms.messages());
		assertEquals("短信恢复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("本地 2 条，云端 2 条", text(tab, R.id.number));
		// a restore that brings nothing new still reads the cloud's count
		click(tab, R.id.recover_normal);
		settle(4000);
		assertEquals(before, sms.messages());
		assertEquals("本地 2 条，云端 2 条", text(tab, R.id.number));
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(2, account.smsCards.size());
	}

	@Test
	public void aMessageFromAnInternationalNumberStaysInTheCloudAfterTheNextBackup() throws Exception {
		sms.addMessage("+8613900000001", "晚上见", 1400000100000L, 2);
		Fragment tab = tab(openBackup(), 1);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(1, account.smsCards.size());
		sms.addMessage("10086", "hi", 1400000200000L, 1);
		settle(3500);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(2, account.smsCards.size());
		assertEquals("本地 2 条，云端 2 条", text(tab, R.id.number));
	}

	@Test
	public void secondTapCancelsTheBackupAndTheOtherTabWaits() throws Exception {
		contacts.addContact("张三", "13900000001");
		sms.addMessage("10086", "hi", 1400000000000L, 1);
		DataBackupActivity activity = openBackup();
		Fragment contactTab = tab(activity, 0);
		Fragment smsTab = tab(activity, 1);
		click(contactTab, R.id.backup_normal);
		startServices();
		assertTrue(contactTab.getView().findViewById(R.id.backuping_view).isShown());
		click(smsTab, R.id.backup_normal);
		assertEquals("请等待联系人同步完成", ShadowToast.getTextOfLatestToast());
		click(contactTab, R.id.backuping_view);
		assertEquals(View.VISIBLE, contactTab.getView().findViewById(R.id.backup_normal).getVisibility());
		settle(3000);
		assertTrue(account.contactCards.isEmpty());
		// the slot is free again: the SMS tab's backup runs
		click(smsTab, R.id.backup_normal);
		settle(3000);
		assertEquals(1, account.smsCards.size());
	}

	@Test
	public void aContactAddedAfterBootIsRecordedAndTheNextBackupAddsIt() throws Exception {
		contacts.addContact("张三", "13900000001");
		// the host delivers the boot broadcast to the manifest's receiver (it registers none itself)
		new BootCompleteReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle(500);
		assertEquals(1, changeRows());
		Fragment tab = tab(openBackup(), 0);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(1, account.contactCards.size());
		String first = account.contactCards.keySet().iterator().next();
		contacts.addContact("李四", "13900000002");
		settle(3500);
		assertEquals(2, changeRows());
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(2, account.contactCards.size());
		assertTrue(account.contactCards.get(first)[1].contains("张三"));
		assertEquals("本地 2 条，云端 2 条", text(tab, R.id.number));
	}

	@Test
	public void albumAutoBackupUploadsTheChosenAlbumsPhotos() throws Exception {
		MediaStandIn media = MediaStandIn.install();
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			File photo = new File(camera, name);
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, name.hashCode());
			ImageIO.write(image, "jpg", photo);
			media.addImage(photo);
		}
		DataBackupActivity activity = openBackup();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
		settle(300);
		Fragment tab = tab(activity, 2);
		click(tab, R.id.switch_button);
		SetSyncAlbumActivity albums = Robolectric
				.buildActivity(SetSyncAlbumActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		settle(500);
		GridView grid = (GridView) albums.findViewById(R.id.grid_view);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		albums.findViewById(R.id.confirm_btn).performClick();
		assertTrue(albums.isFinishing());
		settle(6000);
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), albumNames());
		assertEquals("备份完成", text(tab, R.id.asyn_photo_task_info));
		click(tab, R.id.check_have_backuped);
		ManagerAsynPhotoActivity photos = Robolectric
				.buildActivity(ManagerAsynPhotoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		settle(1500);
		List<String> shown = new ArrayList<>();
		for (FileInfo f : photos.fileInfoAdapter.getItems())
			shown.add(f.getFileName());
		Collections.sort(shown);
		assertEquals(albumNames(), shown);
		// both photos deleted in the cloud are uploaded again at the next scan
		for (Node n : server.children(account.syncFolderId))
			server.remove(n.id);
		PhotoAutoSyncManager.getInstance().setNeedsScan(true);
		settle(6000);
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), albumNames());
	}

	/** The names in the cloud's album folder, sorted. */
	private List<String> albumNames() {
		List<String> names = new ArrayList<>();
		for (Node n : server.children(account.syncFolderId))
			names.add(n.name);
		Collections.sort(names);
		return names;
	}

	@Test
	public void aContactDeletedOnThePhoneIsDeletedFromTheCloudAtTheNextBackup() throws Exception {
		contacts.addContact("张三", "13900000001");
		long gone = contacts.addContact("李四", "13900000002");
		Fragment tab = tab(openBackup(), 0);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(2, account.contactCards.size());
		RuntimeEnvironment.getApplication().getContentResolver()
				.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, gone), null, null);
		settle(3500);
		click(tab, R.id.backup_normal);
		settle(3000);
		assertEquals(1, account.contactCards.size());
		assertTrue(account.contactCards.values().iterator().next()[1].contains("张三"));
		assertEquals("本地 1 条，云端 1 条", text(tab, R.id.number));
	}

	@Test
	public void restoreOntoAPhoneThatStillHoldsTheDataAddsNoDuplicates() throws Exception {
		contacts.addContact("张三", "13900000001");
		sms.addMessage("10086", "您的余额不足10元", 1400000000000L, 1);
		List<String> people = contacts.contacts();
		List<String> messages = sms.messages();
		DataBackupActivity activity = openBackup();
		for (int page = 0; page < 2; page++) {
			click(tab(activity, page), R.id.backup_normal);
			settle(3000);
			click(tab(activity, page), R.id.recover_normal);
			settle(4000);
		}
		assertEquals(people, contacts.contacts());
		assertEquals(messages, sms.messages());
	}

	@Test
	public void aRefusedCredentialOrAnUnreachableServerEndsTheJobAndFreesTheSlot() throws Exception {
		contacts.addContact("张三", "13900000001");
		sms.addMessage("10086", "hi", 1400000000000L, 1);
		DataBackupActivity activity = openBackup();
		account.password = "changed";
		click(tab(activity, 0), R.id.backup_normal);
		settle(2000);
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertTrue(tab(activity, 0).getView().findViewById(R.id.backup_normal).isShown());
		assertTrue(account.contactCards.isEmpty());
		server.stop();
		ShadowToast.reset();
		click(tab(activity, 1), R.id.backup_normal);
		settle(2000);
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertTrue(tab(activity, 1).getView().findViewById(R.id.backup_normal).isShown());
	}
}
