package com.mivaro.netdisk.ui.home;

import static com.mivaro.netdisk.Screens.bytes;
import static com.mivaro.netdisk.Screens.row;
import static com.mivaro.netdisk.Screens.settleUntil;
import static com.mivaro.netdisk.Screens.tap;
import static com.mivaro.netdisk.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.Screens;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.ui.frame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import stubs.server.Account;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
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

	/** Selects the files in my folders (long press, then taps) and presses download. */
	private void downloadFromMyFolders(String... names) {
		ListView list = (ListView) main.findViewById(R.id.filelist_listview);
		View first = row(list, names[0]);
		list.getOnItemLongClickListener().onItemLongClick(list, first, list.getPositionForView(first), 0);
		for (int i = 1; i < names.length; i++)
			tap(list, names[i]);
		((View) list.getParent().getParent()).findViewById(R.id.btn_download).performClick();
	}

	private UpDownManagerActivity openDownloadTab() throws Exception {
		StandIn.settle(500);
		UpDownManagerActivity manager = Robolectric.buildActivity(UpDownManagerActivity.class,
				new Intent().putExtra("pageName", "DownloadManagerFragment")).setup().get();
		StandIn.settle(500);
		return manager;
	}

	private static File local(String name) {
		return new File(SuningNetDiskApplication.getInstance().getSettings().getLocalPath(), name);
	}

	@Test
	public void selectedFilesDownloadIntoTheDownloadFolderAndOpenFromTheTransferManager() throws Exception {
		byte[] report = bytes(300 * 1024, 1);
		byte[] notes = bytes(2000, 2);
		server.addFile(account.rootId, "report.pdf", report);
		server.addFile(account.rootId, "notes.txt", notes);
		openMain();
		ListView shownBefore = (ListView) openDownloadTab().findViewById(R.id.task_listview);
		downloadFromMyFolders("report.pdf", "notes.txt");
		settleUntil(() -> local("report.pdf").length() == report.length && local("notes.txt").length() == notes.length,
				10000);
		row(shownBefore, "report.pdf");
		row(shownBefore, "notes.txt");

		assertArrayEquals(report, Files.readAllBytes(local("report.pdf").toPath()));
		assertArrayEquals(notes, Files.readAllBytes(local("notes.txt").toPath()));
		UpDownManagerActivity manager = openDownloadTab();
		ListView tasks = (ListView) manager.findViewById(R.id.task_listview);
		assertTrue(text(tasks), text(tasks).contains(manager.getString(R.string.download_finished, 2)));
		tap(tasks, "report.pdf");
		Intent open = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(local("report.pdf").getAbsolutePath(), open.getData().getPath());
	}

	@Test
	public void aPausedDownloadResumesFromWhereItStopped() throws Exception {
		byte[] movie = bytes(768 * 1024, 3);
		server.addFile(account.rootId, "movie.mp4", movie);
		server.transfers.downloadRate = 128 * 1024;
		openMain();
		downloadFromMyFolders("movie.mp4");
		settleUntil(() -> local("movie.mp4").length() > 100 * 1024, 10000);
		UpDownManagerActivity manager = openDownloadTab();
		ListView tasks = (ListView) manager.findViewById(R.id.task_listview);
		row(tasks, "movie.mp4").findViewById(R.id.pause_btn).performClick();
		StandIn.settle(1000);

		long held = local("movie.mp4").length();
		assertTrue("held " + held, held > 0 && held < movie.length);
		View row = row(tasks, "movie.mp4");
		assertTrue(text(row), text(row).contains(manager.getString(R.string.pause_text)) && text(row).contains("/768KB\n"));
		row.findViewById(R.id.resume_btn).performClick();
		settleUntil(() -> local("movie.mp4").length() == movie.length, 15000);

		assertArrayEquals(movie, Files.readAllBytes(local("movie.mp4").toPath()));
		assertEquals("bytes=" + held + "-", server.transfers.ranges.get(server.transfers.ranges.size() - 1));
	}

	@Test
	public void pauseAllStillWorksAfterTheTransferManagerIsRecreated() throws Exception {
		byte[] movie = bytes(768 * 1024, 6);
		server.addFile(account.rootId, "film.mp4", movie);
		server.transfers.downloadRate = 128 * 1024;
		openMain();
		downloadFromMyFolders("film.mp4");
		settleUntil(() -> local("film.mp4").length() > 100 * 1024, 10000);
		ActivityController<UpDownManagerActivity> screen = Robolectric.buildActivity(UpDownManagerActivity.class,
				new Intent().putExtra("pageName", "DownloadManagerFragment")).setup();
		StandIn.settle(500);
		UpDownManagerActivity manager = screen.recreate().get();
		StandIn.settle(500);
		shadowOf(manager).clickMenuItem(R.id.more_item);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.all_pause_btn).performClick();
		StandIn.settle(1000);

		long held = local("film.mp4").length();
		StandIn.settle(1000);
		assertTrue("held " + held, held < movie.length && local("film.mp4").length() == held);
	}

	@Test
	public void aFailedDownloadCanBeRetried() throws Exception {
		byte[] photo = bytes(5000, 4);
		server.addFile(account.rootId, "photo.png", photo);
		server.transfers.downloadHostDown = true;
		openMain();
		downloadFromMyFolders("photo.png");
		settleUntil(() -> server.transfers.ranges.size() == 3, 10000);
		UpDownManagerActivity manager = openDownloadTab();
		ListView tasks = (ListView) manager.findViewById(R.id.task_listview);
		View row = row(tasks, "photo.png");
		assertTrue(text(row), text(row).contains(manager.getString(R.string.failure_text)));

		server.transfers.downloadHostDown = false;
		row.findViewById(R.id.retry_btn).performClick();
		settleUntil(() -> local("photo.png").length() == photo.length, 10000);
		assertArrayEquals(photo, Files.readAllBytes(local("photo.png").toPath()));
		ListView again = (ListView) openDownloadTab().findViewById(R.id.task_listview);
		settleUntil(() -> text(again).contains(manager.getString(R.string.download_finished, 1)), 5000);
		assertTrue(text(again), text(again).contains(manager.getString(R.string.download_finished, 1)));
	}

	@Test
	public void aFileKeepsItsFolderBesideALocalNamesakeAndContentAlreadyHereIsCopied() throws Exception {
		byte[] plan = bytes(4000, 5);
		server.addFile(server.createFolder(account.rootId, "工作").id, "plan.txt", plan);
		server.addFile(account.rootId, "copy.txt", plan);
		local("工作").mkdirs();
		Files.write(local("工作/plan.txt").toPath(), "mine".getBytes());
		openMain();
		ListView list = (ListView) main.findViewById(R.id.filelist_listview);
		tap(list, "工作");
		StandIn.settle(1500);
		downloadFromMyFolders("plan.txt");
		settleUntil(() -> local("工作/plan(1).txt").length() == plan.length, 10000);
		main.onBackPressed();
		StandIn.settle(1500);
		downloadFromMyFolders("copy.txt");
		settleUntil(() -> local("copy.txt").length() == plan.length, 10000);

		assertArrayEquals("mine".getBytes(), Files.readAllBytes(local("工作/plan.txt").toPath()));
		assertArrayEquals(plan, Files.readAllBytes(local("工作/plan(1).txt").toPath()));
		assertArrayEquals(plan, Files.readAllBytes(local("copy.txt").toPath()));
		assertEquals(1, server.transfers.ranges.size());
	}
}
