package com.mivaro.netdisk.ui.quickshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.freeshare.FileTransferClientTask;
import com.mivaro.netdisk.core.freeshare.WifiApClientService;
import com.mivaro.netdisk.core.freeshare.WifiApServerService;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.home.ChooseFolderActivity;
import com.mivaro.netdisk.ui.home.UpDownManagerActivity;
import com.mivaro.netdisk.ui.setting.AboutActivity;
import com.mivaro.netdisk.utils.tools.DownloadCallback;
import com.mivaro.netdisk.utils.wifi.FileTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

/**
 * Quick share between two phones in one process: each role runs its own service, and the sender
 * reaches the receiver's port over 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickShareTest {
	private StandInServer server;
	private Account account;
	private Application app;
	private String box;
	private final List<ServiceController<?>> services = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		account = StandIn.logOn(server, "alice", "secret1");
		app = RuntimeEnvironment.getApplication();
		box = SuningNetDiskApplication.getInstance().getSettings().getFastTransferBoxPath();
		FileTransferClientTask.serverHost = "127.0.0.1";
	}

	@After
	public void tearDown() {
		// the services hold port 29768 and their threads: stop them before the next test
		for (ServiceController<?> service : services) {
			service.destroy();
		}
		server.stop();
	}

	/** Runs a service this phone's app asked to start, and hands its binder to whoever binds it. */
	private Service run(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		services.add(controller);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), intent.getComponent(),
				controller.get().onBind(intent));
		return controller.get();
	}

	/**
	 * The other phone runs the same app in its own process: what it broadcasts reaches only the
	 * receivers it registered itself, never this phone's screens.
	 */
	private static final class OtherPhone extends ContextWrapper {
		private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();
		private final Handler main = new Handler(Looper.getMainLooper());

		OtherPhone(Context base) {
			super(base);
		}

		@Override
		public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
			receivers.put(receiver, filter);
			return null;
		}

		@Override
		public void unregisterReceiver(BroadcastReceiver receiver) {
			receivers.remove(receiver);
		}

		@Override
		public void sendBroadcast(Intent intent) {
			for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
				if (entry.getValue().hasAction(intent.getAction())) {
					main.post(() -> entry.getKey().onReceive(this, intent));
				}
			}
		}
	}

	private <T extends Service> T onOtherPhone(Class<T> type) {
		ServiceController<T> controller = Robolectric.buildService(type);
		ReflectionHelpers.setField(ContextWrapper.class, controller.get(), "mBase", new OtherPhone(app.getBaseContext()));
		services.add(controller.create());
		return controller.get();
	}

	/** The main screen after logon, with the transfer service it starts running. */
	private MainActivity openMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		run(shadowOf(app).getNextStartedService());
		StandIn.settle(1500);
		return main;
	}

	/** Quick share, from the main screen's left menu. */
	private SendOrReceiveActivity openHub() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.quickshare_view).performClick();
		return next(main, SendOrReceiveActivity.class);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets time pass until done holds, or 10 s. */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			StandIn.settle(40);
		}
	}

	/** Every file received whole and closed (its inbox record written). */
	private static boolean allDone(List<DownloadItem> tasks) {
		for (DownloadItem task : tasks) {
			if (!task.isDownloadComplete() || !task.isFinished()) {
				return false;
			}
		}
		return !tasks.isEmpty();
	}

	private static File file(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(name.hashCode()).nextBytes(bytes);
		File file = new File(Environment.getExternalStorageDirectory(), "outbox/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	private void assertReceived(File... sent) throws Exception {
		for (File f : sent) {
			await(() -> new File(box + f.getName()).length() == f.length());
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(box + f.getName()).toPath()));
		}
	}

	/** Quick share → receive → Android: the hotspot's server runs and the screen waits. */
	private FindSenderActivity waitForSender() throws Exception {
		SendOrReceiveActivity hub = openHub();
		hub.findViewById(R.id.receive_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.android_button).performClick();
		run(shadowOf(hub).getNextStartedService());
		FindSenderActivity waiting = next(hub, FindSenderActivity.class);
		StandIn.settle(200);
		return waiting;
	}

	/**
	 * Answers the device question with Android; the scan finds the receiver's hotspot, and a tap
	 * on it (press and release: the release animation reports it) connects.
	 */
	private FindReceiverActivity connectToReceiver(Activity from) throws Exception {
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance(WifiApServerService.SSID_PREFIX + "bob", "02:00:00:00:00:01",
						"[WPA2-PSK-CCMP][ESS]", -40, 2437)));
		ShadowDialog.getLatestDialog().findViewById(R.id.android_button).performClick();
		run(shadowOf(from).getNextStartedService());
		FindReceiverActivity find = next(from, FindReceiverActivity.class);
		await(() -> StandIn.screenText(find).contains("bob"));
		View photo = find.findViewById(R.id.receiver_photo);
		// a receiver without a photo draws with the layout's default one
		photo.draw(new Canvas(Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888)));
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
		StandIn.settle(400);
		return find;
	}

	private static View rowOf(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + text(list));
	}

	private static void clickRow(AbsListView list, String text) {
		View row = rowOf(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static void longClickRow(AbsListView list, String text) {
		View row = rowOf(list, text);
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
	}

	private static String text(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** One message of the quick share link: type, length, UTF-8 JSON. */
	private static void frame(DataOutputStream out, int type, String json) throws Exception {
		byte[] bytes = json.getBytes("UTF-8");
		out.writeInt(type);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	@Test
	public void receivingTakesTheSendersFilesIntoTheFreeShareFolderAndTheInbox() throws Exception {
		FindSenderActivity waiting = waitForSender();
		// the other phone joins the hotspot and sends two files through its own service
		WifiApClientService sender = onOtherPhone(WifiApClientService.class);
		assertTrue(sender.connectToAp(WifiApServerService.SSID_PREFIX + "alice", "[WPA2-PSK-CCMP]"));
		await(() -> sender.getAccount().getPassword() != null);
		File doc = file("report.txt", 3000);
		File photo = file("photo.jpg", 200000);
		List<DownloadItem> tasks = new ArrayList<>();
		for (File f : Arrays.asList(doc, photo)) {
			DownloadItem task = new DownloadItem();
			task.setMd5(f.getPath());
			task.setPath(f.getName());
			task.setSize(f.length());
			tasks.add(task);
		}
		sender.addTasks(tasks);
		StandIn.settle(300);

		ReceivingProcessActivity receiving = next(waiting, ReceivingProcessActivity.class);
		await(() -> StandIn.screenText(receiving).contains("已接收2/2"));
		String screen = StandIn.screenText(receiving);
		assertTrue(screen, screen.contains("已接收2/2") && screen.contains("report.txt") && screen.contains("photo.jpg")
				&& screen.contains("成功"));
		assertReceived(doc, photo);
		String listed = StandIn.screenText(Robolectric.buildActivity(InboxActivity.class).setup().get());
		assertTrue(listed, listed.contains("report.txt") && listed.contains("photo.jpg") && listed.contains("来自:alice"));
	}

	@Test
	public void sendingConnectsToTheScannedReceiverAndSendsThePickedFiles() throws Exception {
		WifiApServerService receiver = onOtherPhone(WifiApServerService.class);
		File doc = file("notes.txt", 5000);
		File song = file("song.mp3", 300000);
		SendOrReceiveActivity hub = openHub();
		hub.findViewById(R.id.send_button).performClick();
		FindReceiverActivity find = connectToReceiver(hub);

		Intent pick = shadowOf(find).getNextStartedActivityForResult().intent;
		assertEquals(ChooseShareLocalFileActivity.class.getName(), pick.getComponent().getClassName());
		ChooseShareLocalFileActivity picker = Robolectric.buildActivity(ChooseShareLocalFileActivity.class, pick).setup().get();
		StandIn.settle(300);
		AbsListView list = (AbsListView) picker.findViewById(R.id.filelist_listview);
		clickRow(list, "outbox");
		StandIn.settle(300);
		clickRow(list, "notes.txt");
		clickRow(list, "song.mp3");
		picker.findViewById(R.id.confirm_btn).performClick();
		shadowOf(find).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		SendingProcessActivity sending = next(find, SendingProcessActivity.class);
		await(() -> receiver.getTaskList().size() == 2 && allDone(receiver.getTaskList()));
		String screen = StandIn.screenText(sending);
		assertTrue(screen, screen.contains("发送完成") && screen.contains("已发送2/2") && screen.contains("notes.txt")
				&& screen.contains("song.mp3"));
		assertReceived(doc, song);
	}

	@Test
	public void aReceiverPairedWithAnotherPhoneAnswersBusy() throws Exception {
		WifiApServerService receiver = onOtherPhone(WifiApServerService.class);
		StandIn.settle(200);
		// another phone, at 127.0.0.2, is already paired with the receiver
		Socket other = new Socket("127.0.0.1", 29768, InetAddress.getByName("127.0.0.2"), 0);
		frame(new DataOutputStream(other.getOutputStream()), 1, "{\"userinfo\":{\"username\":\"carol\",\"headphoto\":\"\"}}");
		await(() -> "carol".equals(receiver.getAccount().getUserName()));

		SendOrReceiveActivity hub = openHub();
		hub.findViewById(R.id.send_button).performClick();
		FindReceiverActivity find = connectToReceiver(hub);
		await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("稍后再试"));
		Dialog busy = ShadowDialog.getLatestDialog();
		assertTrue(busy.isShowing());
		assertEquals("对方正在与其他人传输文件，请稍后再试~", ((TextView) busy.findViewById(R.id.message)).getText().toString());
		assertNull(shadowOf(find).getNextStartedActivity());
		assertEquals("carol", receiver.getAccount().getUserName());
		other.close();
	}

	@Test
	public void aDownloadedFileIsSentFromTheTransferManager() throws Exception {
		byte[] movie = new byte[150000];
		new Random(5).nextBytes(movie);
		server.addFile(account.rootId, "clip.mp4", movie);
		MainActivity main = openMain();
		AbsListView files = (AbsListView) main.findViewById(R.id.filelist_listview);
		longClickRow(files, "clip.mp4");
		((View) files.getParent().getParent()).findViewById(R.id.btn_download).performClick();
		StandIn.settle(3000);

		WifiApServerService receiver = onOtherPhone(WifiApServerService.class);
		main.findViewById(R.id.updown_task_view).performClick();
		UpDownManagerActivity manager = next(main, UpDownManagerActivity.class);
		StandIn.settle(500);
		longClickRow((AbsListView) manager.findViewById(R.id.task_listview), "clip.mp4");
		manager.findViewById(R.id.btn_send).performClick();
		FindReceiverActivity find = connectToReceiver(manager);

		SendingProcessActivity sending = next(find, SendingProcessActivity.class);
		await(() -> allDone(receiver.getTaskList()));
		String screen = StandIn.screenText(sending);
		assertTrue(screen, screen.contains("发送完成") && screen.contains("clip.mp4"));
		assertArrayEquals(movie, Files.readAllBytes(new File(box + "clip.mp4").toPath()));
	}

	@Test
	public void theInboxListsReceivedFilesByDateAndOpensUploadsAndDeletesThem() throws Exception {
		Node folder = server.createFolder(account.rootId, "收到的");
		for (String name : Arrays.asList("memo.txt", "cat.jpg", "old.pdf")) {
			File received = new File(box + name);
			received.getParentFile().mkdirs();
			Files.write(received.toPath(), ("bytes of " + name).getBytes("UTF-8"));
			DownloadItem item = new DownloadItem();
			item.setPath(name);
			item.setSize(received.length());
			item.setMd5(received.getPath());
			NetDiskDbUtil.insertFileRecord(item, "bob", account.userId);
		}
		SendOrReceiveActivity hub = openHub();
		hub.findViewById(R.id.inbox_button).performClick();
		InboxActivity inbox = next(hub, InboxActivity.class);
		String listed = StandIn.screenText(inbox);
		assertTrue(listed, listed.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				&& listed.contains("memo.txt") && listed.contains("cat.jpg") && listed.contains("来自:bob"));
		AbsListView list = (AbsListView) inbox.findViewById(R.id.inbox_view);

		clickRow(list, "memo.txt");
		Intent open = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(box + "memo.txt", open.getData().getPath());

		shadowOf(inbox).clickMenuItem(R.id.manage_item);
		clickRow(list, "cat.jpg");
		inbox.findViewById(R.id.upload_button).performClick();
		Intent choose = shadowOf(inbox).getNextStartedActivityForResult().intent;
		ChooseFolderActivity chooser = Robolectric.buildActivity(ChooseFolderActivity.class, choose).setup().get();
		StandIn.settle(500);
		clickRow((AbsListView) chooser.findViewById(R.id.list_files), "收到的");
		StandIn.settle(500);
		chooser.findViewById(R.id.btn_confirm).performClick();
		shadowOf(inbox).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		await(() -> server.children(folder.id).size() == 1);
		Node uploaded = server.children(folder.id).get(0);
		assertEquals("cat.jpg", uploaded.name);
		assertArrayEquals(Files.readAllBytes(new File(box + "cat.jpg").toPath()), uploaded.data);

		shadowOf(inbox).clickMenuItem(R.id.manage_item);
		clickRow(list, "old.pdf");
		inbox.findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 确定
		StandIn.settle(100);
		listed = StandIn.screenText(inbox);
		assertTrue(listed, !listed.contains("old.pdf") && listed.contains("memo.txt") && listed.contains("cat.jpg"));
		assertEquals(2, NetDiskDbUtil.loadFileRecords(inbox).size());
		assertTrue(new File(box + "old.pdf").exists());
	}

	@Test
	public void aBrokenSendersFilesAreNotKeptAndAMessageCutShortEndsTheLink() throws Exception {
		FindSenderActivity waiting = waitForSender();
		Socket peer = new Socket("127.0.0.1", 29768);
		DataOutputStream out = new DataOutputStream(peer.getOutputStream());
		frame(out, 1, "{\"userinfo\":{\"username\":\"dave\",\"headphoto\":\"\"}}");
		frame(out, 2, "{\"files\":[{\"fid\":1,\"name\":\"short.bin\",\"size\":1000},"
				+ "{\"fid\":2,\"name\":\"../escape.txt\",\"size\":5}]}");
		StandIn.settle(300);
		ReceivingProcessActivity receiving = next(waiting, ReceivingProcessActivity.class);

		// the data of short.bin ends after 400 of its 1000 bytes
		frame(out, 3, "{\"fileinfo\":{\"fid\":1,\"name\":\"short.bin\",\"size\":1000}}");
		try (Socket data = new Socket("127.0.0.1", 29768)) {
			data.getOutputStream().write(new byte[400]);
		}
		await(() -> StandIn.screenText(receiving).contains("已取消"));
		// a name that climbs out of the free-share folder
		frame(out, 3, "{\"fileinfo\":{\"fid\":2,\"name\":\"../escape.txt\",\"size\":5}}");
		try (Socket data = new Socket("127.0.0.1", 29768)) {
			data.getOutputStream().write("hello".getBytes("UTF-8"));
		}
		StandIn.settle(500);
		assertTrue(StandIn.screenText(receiving).contains("已取消"));
		assertTrue(!new File(box + "short.bin").exists() && !new File(box + "../escape.txt").exists());
		assertEquals(0, NetDiskDbUtil.loadFileRecords(receiving).size());

		// a message whose body never comes in full
		int toasts = ShadowToast.shownToastCount();
		out.writeInt(2);
		out.writeInt(500);
		out.write("{\"files\":[".getBytes("UTF-8"));
		peer.close();
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("发送者已断开链接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWaitingScreenIsDestroyedCleanlyOnceTheFileListCame() throws Exception {
		// the receiver's service answers the bind; its hotspot is not opened here
		Intent service = new Intent(app, WifiApServerService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
				Robolectric.buildService(WifiApServerService.class).get().onBind(service));
		ActivityController<FindSenderActivity> waiting = Robolectric.buildActivity(FindSenderActivity.class).setup();
		app.sendBroadcast(new Intent("free_share_get_file_list"));
		StandIn.settle(100);
		assertTrue(waiting.get().isFinishing());
		waiting.pause().stop().destroy();
	}

	@Test
	public void aFileWhoseLinkBreaksMidwayIsNotKept() throws Exception {
		DownloadItem item = new DownloadItem();
		item.setSerial(1);
		item.setPath("cut.bin");
		item.setSize(1000);
		// 400 of the 1000 bytes come, then the link fails
		InputStream link = new SequenceInputStream(new ByteArrayInputStream(new byte[400]), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("link lost");
			}
		});
		try {
			FileTransfer.receiveToFile(item, new DataInputStream(link), box, new DownloadCallback() {
				public void onProgress(int serial, long total, long speed) {
				}

				public void onSuccess(DownloadItem done) {
				}

				public void onFailure(DownloadItem done) {
				}
			});
			fail();
		} catch (IOException expected) {
		}
		assertFalse(new File(box + "cut.bin").exists());
	}

	@Test
	public void inviteFriendsShowsAQrCodeOfTheDownloadLink() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.install_SNCloud).performClick();
		InstallToFriendsActivity invite = next(about, InstallToFriendsActivity.class);
		StandIn.settle(500);
		Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qr_view)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals("http://cloud.netdisk.example", new QRCodeReader().decode(image).getText());
	}
}
