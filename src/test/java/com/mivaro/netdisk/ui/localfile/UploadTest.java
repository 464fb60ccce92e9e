package com.mivaro.netdisk.ui.localfile;

import static com.mivaro.netdisk.Screens.bytes;
import static com.mivaro.netdisk.Screens.row;
import static com.mivaro.netdisk.Screens.settleUntil;
import static com.mivaro.netdisk.Screens.tap;
import static com.mivaro.netdisk.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.Screens;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.config.ApiConfig;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.frame.UploadMenuDialogFragment;
import com.mivaro.netdisk.ui.home.UpDownManagerActivity;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.host.MediaStandIn;
import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	private StandInServer server;
	private Account account;
	private ServiceController<UpDownloadService> service;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		account = StandIn.logOn(server, "alice", "secret1");
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		server.stop();
	}

	private void openMain() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		service = Screens.startedService();
		StandIn.settle(1500);
	}

	/** Touches a button of the main screen's upload menu and returns the screen it opens. */
	private Intent uploadMenu(int button) throws Exception {
		main.findViewById(R.id.super_button).performClick();
		StandIn.settle(1000);
		UploadMenuDialogFragment menu = (UploadMenuDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("super_dialog");
		View v = menu.getView().findViewById(button);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
		StandIn.settle(1500);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the photo picker from the upload menu and uploads the photos at these grid positions. */
	private void uploadPhotos(int... positions) throws Exception {
		LocalPhotoActivity picker = Robolectric.buildActivity(LocalPhotoActivity.class,
				uploadMenu(R.id.supter_upload_pic_btn)).setup().get();
		StandIn.settle(1000);
		AbsListView grid = (AbsListView) picker.findViewById(R.id.grid_view);
		for (int p : positions)
			grid.performItemClick(grid.getChildAt(p), p, p);
		picker.findViewById(R.id.upload_btn).performClick();
	}

	private Node stored(long folderId, String name) {
		for (Node n : server.children(folderId))
			if (n.name.equals(name))
				return n;
		return null;
	}

	/** Opens the transfer manager on its upload tab and returns its pages. */
	private View openUploadTab() throws Exception {
		StandIn.settle(500);
		UpDownManagerActivity manager = Robolectric.buildActivity(UpDownManagerActivity.class,
				new Intent().putExtra("pageName", "UploadTaskFragment")).setup().get();
		StandIn.settle(500);
		return manager.findViewById(R.id.content_viewpager);
	}

	private String uploadTab() throws Exception {
		return text(openUploadTab());
	}

	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y < 400; y += 40)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void photosPickedFromTheUploadMenuUploadIntoTheCurrentFolderAndListThere() throws Exception {
		byte[] one = bytes(40000, 1);
		byte[] two = bytes(50000, 2);
		MediaStandIn.add("DCIM/Camera/IMG_1.jpg", one);
		MediaStandIn.add("DCIM/Camera/IMG_2.jpg", two);
		openMain();
		View shownBefore = openUploadTab();
		uploadPhotos(0, 1);
		settleUntil(() -> stored(account.rootId, "IMG_1.jpg") != null && stored(account.rootId, "IMG_2.jpg") != null,
				10000);
		StandIn.settle(500);
		assertTrue(text(shownBefore), text(shownBefore).contains("IMG_1.jpg\n") && text(shownBefore).contains("IMG_2.jpg\n"));

		assertArrayEquals(one, stored(account.rootId, "IMG_1.jpg").data);
		assertArrayEquals(two, stored(account.rootId, "IMG_2.jpg").data);
		AbsListView files = (AbsListView) main.findViewById(R.id.filelist_listview);
		pullDown(files);
		StandIn.settle(1500);
		assertTrue(text(files), text(files).contains("IMG_1.jpg\n") && text(files).contains("IMG_2.jpg\n"));
		String tab = uploadTab();
		assertTrue(tab, tab.contains(main.getString(R.string.upload_finished, 2) + "\n") && tab.contains("IMG_2.jpg\n"));
	}

	@Test
	public void aPhotoPickedInAnAlbumUploadsIntoTheFolderOpenOnTheMainScreen() throws Exception {
		byte[] shot = bytes(30000, 7);
		MediaStandIn.add("DCIM/Camera/IMG_5.jpg", bytes(10000, 8));
		MediaStandIn.add("Pictures/Screenshots/S_1.png", shot);
		Node work = server.createFolder(account.rootId, "工作");
		openMain();
		tap((AbsListView) main.findViewById(R.id.filelist_listview), "工作");
		StandIn.settle(1500);
		LocalPhotoActivity picker = Robolectric.buildActivity(LocalPhotoActivity.class,
				uploadMenu(R.id.supter_upload_pic_btn)).setup().get();
		((ViewPager) picker.findViewById(R.id.content_viewpager)).setCurrentItem(1);
		StandIn.settle(1000);
		tap((AbsListView) picker.fragments.get(1).getView().findViewById(R.id.grid_view), "Screenshots");
		LocalPhotoChooseActivity album = Robolectric.buildActivity(LocalPhotoChooseActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		StandIn.settle(1000);
		AbsListView grid = (AbsListView) album.findViewById(R.id.grid_view);
		assertEquals(1, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		album.findViewById(R.id.upload_btn).performClick();
		settleUntil(() -> stored(work.id, "S_1.png") != null, 10000);
		assertArrayEquals(shot, stored(work.id, "S_1.png").data);
	}

	@Test
	public void filesPickedByTypeOrFromTheStorageCardUploadIntoTheCurrentFolder() throws Exception {
		byte[] plan = bytes(3000, 3);
		byte[] data = bytes(7000, 4);
		// the drive holds plan.pdf's content already: it is stored without sending its bytes
		server.addFile(server.createFolder(account.rootId, "旧").id, "old-plan.pdf", plan);
		MediaStandIn.add("Documents/plan.pdf", plan);
		MediaStandIn.add("Download/raw/data.bin", data);
		MediaStandIn.add("Download/raw/clip.wmv", bytes(100, 5));
		openMain();
		LocalFileChooseActivity byType = Robolectric.buildActivity(LocalFileChooseActivity.class,
				uploadMenu(R.id.supter_upload_doc_btn)).setup().get();
		StandIn.settle(1000);
		tap((AbsListView) byType.findViewById(R.id.list_files), "plan.pdf");
		byType.findViewById(R.id.upload_btn).performClick();
		settleUntil(() -> stored(account.rootId, "plan.pdf") != null, 10000);

		LocalAllFileChooseActivity all = Robolectric.buildActivity(LocalAllFileChooseActivity.class,
				uploadMenu(R.id.supter_upload_other_btn)).setup().get();
		StandIn.settle(1000);
		AbsListView list = (AbsListView) all.findViewById(R.id.list_files);
		for (String folder : new String[] { "Download", "raw" }) {
			tap(list, folder);
			StandIn.settle(1000);
		}
		assertEquals(R.drawable.icon_list_movie, shadowOf(((ImageView) row(list, "clip.wmv").findViewById(R.id.file_icon))
				.getDrawable()).getCreatedFromResId());
		tap(list, "data.bin");
		all.findViewById(R.id.upload_btn).performClick();
		settleUntil(() -> stored(account.rootId, "data.bin") != null, 10000);

		assertArrayEquals(plan, stored(account.rootId, "plan.pdf").data);
		assertArrayEquals(data, stored(account.rootId, "data.bin").data);
		assertEquals(List.of("0-"), server.transfers.uploadRanges);
	}

	@Test
	public void anUploadCutOffMidwayResumesFromWhatTheServerHolds() throws Exception {
		byte[] photo = bytes(300000, 6);
		MediaStandIn.add("DCIM/Camera/IMG_4.jpg", photo);
		server.transfers.dropUploadAt = 100000;
		openMain();
		uploadPhotos(0);
		settleUntil(() -> stored(account.rootId, "IMG_4.jpg") != null, 10000);

		assertArrayEquals(photo, stored(account.rootId, "IMG_4.jpg").data);
		assertEquals(List.of("0-", "100000-"), server.transfers.uploadRanges);
	}

	/** The host's network: Wi-Fi, or mobile data only (the system announces each change). */
	static void network(boolean wifi) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("cmnet");
		NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(w, "mTypeName", "WIFI");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, wifi ? null : mobile);
		shadowOf(cm).setActiveNetworkInfo(wifi ? w : mobile);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void withWifiOnlyAnUploadOnMobileDataWaitsForWifi() throws Exception {
		byte[] photo = bytes(20000, 5);
		MediaStandIn.add("DCIM/Camera/IMG_3.jpg", photo);
		SuningNetDiskApplication.getInstance().getSettings().setWifi(true);
		openMain();
		network(false);
		StandIn.settle(500);
		uploadPhotos(0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("当前为2G/3G网络，您的操作将消耗流量，是否继续?",
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		prompt.findViewById(R.id.negativeButton).performClick();
		StandIn.settle(2000);

		assertNull(stored(account.rootId, "IMG_3.jpg"));
		String tab = uploadTab();
		assertTrue(tab, tab.contains("IMG_3.jpg\n") && tab.contains(main.getString(R.string.wait_wifi) + "\n"));

		network(true);
		settleUntil(() -> stored(account.rootId, "IMG_3.jpg") != null, 10000);
		assertArrayEquals(photo, stored(account.rootId, "IMG_3.jpg").data);
	}

	@Test
	public void aShotTakenAgainInTheCameraViewerUploadsIntoMyDrive() throws Exception {
		byte[] shot = bytes(30000, 7);
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
		java.nio.file.Files.write(file.toPath(), shot);
		openMain();
		CameraPictureViewerActivity viewer = Robolectric.buildActivity(CameraPictureViewerActivity.class,
				new Intent().putExtra("path", file.getPath())).setup().get();
		// 重拍: the camera writes the new shot where the viewer asked, and the new one is uploaded
		viewer.findViewById(R.id.shot_again).performClick();
		Intent camera = shadowOf(viewer).getNextStartedActivity();
		byte[] again = bytes(20000, 9);
		java.nio.file.Path taken = java.nio.file.Paths.get(ApiConfig.getCameraImagePath());
		java.nio.file.Files.createDirectories(taken.getParent());
		java.nio.file.Files.write(taken, again);
		shadowOf(viewer).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		viewer.findViewById(R.id.upload).performClick();
		settleUntil(() -> stored(account.rootId, "camera.jpg") != null, 10000);

		assertArrayEquals(again, stored(account.rootId, "camera.jpg").data);
		assertNull(stored(account.rootId, "shot.jpg"));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void theCameraViewerShowsThePhotoAgainWhenTheUserComesBack() throws Exception {
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
		java.nio.file.Files.write(file.toPath(), bytes(30000, 7));
		ActivityController<CameraPictureViewerActivity> viewer = Robolectric.buildActivity(
				CameraPictureViewerActivity.class, new Intent().putExtra("path", file.getPath())).setup();
		viewer.pause().stop().restart().start().resume();
		ImageView picture = (ImageView) viewer.get().findViewById(R.id.camera_pic);
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}
}
