package com.mivaro.netdisk.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.Screens;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.SelectableListAdapter;
import com.mivaro.netdisk.core.db.FileListTable;
import com.mivaro.netdisk.core.db.SearchHistoryTable;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.databackup.DataBackupActivity;
import com.mivaro.netdisk.ui.home.MoveFolderActivity;
import com.mivaro.netdisk.ui.home.SetSafePwdActivity;
import com.mivaro.netdisk.ui.home.UpDownManagerActivity;
import com.mivaro.netdisk.ui.quickshare.SendOrReceiveActivity;
import com.mivaro.netdisk.ui.setting.SettingActivity;
import com.mivaro.netdisk.ui.setting.UserInfoActivity;
import com.mivaro.netdisk.utils.tools.LogonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.StandInServer;

/**
 * The main screen after a logon to the stand-in: browsing, the type pages and the file operations.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private StandInServer server;
	private Account alice;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		alice = StandIn.logOn(server, "alice", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private NetDiskFileListFragment open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(3000);
		return (NetDiskFileListFragment) main.fragmentCache.get(0);
	}

	static List<String> names(SelectableListAdapter<FileInfo> adapter) {
		List<String> names = new ArrayList<>();
		for (FileInfo f : adapter.getItems())
			names.add(f.getFileName());
		return names;
	}

	/** The row of the named item (after the list's header row). */
	private static int row(NetDiskFileListFragment f, String name) {
		int i = names(f.adapter).indexOf(name);
		assertTrue(name + " in " + names(f.adapter), i >= 0);
		return i + 1;
	}

	private static void tap(AdapterView<?> list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Long-presses the first name, then taps the others: a selection in the action mode. */
	private static void select(NetDiskFileListFragment f, String... names) {
		int r = row(f, names[0]);
		f.listView.getOnItemLongClickListener().onItemLongClick(f.listView,
				f.listView.getAdapter().getView(r, null, f.listView), r, r);
		for (int i = 1; i < names.length; i++)
			tap(f.listView, row(f, names[i]));
	}

	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y < 400; y += 40)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Types into the latest dialog's input and presses its confirm button. */
	private static void answer(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (text != null)
			((EditText) d.findViewById(R.id.input)).setText(text);
		d.findViewById(R.id.negativeButton).performClick();
	}

	@Test
	public void browsesFoldersPageByPageWithPathBarBackAndPullToRefresh() throws Exception {
		Node work = server.createFolder(alice.rootId, "工作");
		for (int i = 1; i <= 55; i++)
			server.addFile(work.id, String.format("f%02d.txt", i), "x".getBytes());
		server.addFile(alice.rootId, "a.txt", "hello".getBytes());
		NetDiskFileListFragment files = open();
		assertEquals(Set.of("工作", "手机相册", "a.txt"), Set.copyOf(names(files.adapter)));

		tap(files.listView, row(files, "工作"));
		StandIn.settle(1500);
		assertEquals(50, files.adapter.getCount());
		assertTrue(StandIn.screenText(main).contains("我的云盘\n工作\n"));
		files.listView.findViewById(R.id.load_more_view).performClick();
		StandIn.settle(1500);
		assertEquals(55, files.adapter.getCount());

		main.onBackPressed();
		StandIn.settle(1500);
		assertEquals(Set.of("工作", "手机相册", "a.txt"), Set.copyOf(names(files.adapter)));

		server.addFile(alice.rootId, "new.txt", "n".getBytes());
		pullDown(files.listView);
		StandIn.settle(1500);
		assertTrue(names(files.adapter).contains("new.txt"));
	}

	@Test
	public void typePagesShowOnlyFilesOfTheirType() throws Exception {
		Node work = server.createFolder(alice.rootId, "工作");
		for (String name : new String[] { "cat.jpg", "dog.png", "report.pdf", "song.mp3", "clip.mp4", "game.apk" })
			server.addFile(work.id, name, name.getBytes());
		open();
		String[][] pages = { {}, { "cat.jpg", "dog.png" }, { "report.pdf" }, { "song.mp3" }, { "clip.mp4" },
				{ "game.apk" } };
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main
				.findViewById(R.id.content_viewpager);
		for (int page = 1; page < pages.length; page++) {
			pager.setCurrentItem(page);
			StandIn.settle(1500);
			Object f = main.fragmentCache.get(page);
			SelectableListAdapter<FileInfo> adapter = f instanceof PictureTypeFragment ? ((PictureTypeFragment) f).adapter
					: ((FileTypeFragment) f).adapter;
			List<String> shown = names(adapter);
			java.util.Collections.sort(shown);
			assertEquals("page " + page, List.of(pages[page]), shown);
		}
	}

	@Test
	public void aTypePageAsksAgainForANextPageThatFailed() throws Exception {
		Node work = server.createFolder(alice.rootId, "工作");
		for (int i = 1; i <= 55; i++)
			server.addFile(work.id, String.format("d%02d.pdf", i), "x".getBytes());
		open();
		((android.support.v4.view.ViewPager) main.findViewById(R.id.content_viewpager)).setCurrentItem(2);
		StandIn.settle(1500);
		FileTypeFragment docs = (FileTypeFragment) main.fragmentCache.get(2);
		docs.listMode = FileListSource.NetWork;
		assertEquals(50, docs.adapter.getCount());

		String path = StandInServer.CLOUD_V2 + "files/filesListByType";
		StandInServer.Handler list = ReflectionHelpers.<java.util.Map<String, StandInServer.Handler>>getField(server, "routes").get(path);
		server.on(path, c -> {
			server.on(path, list);
			throw new IllegalStateException("down once");
		});
		docs.listView.findViewById(R.id.load_more_view).performClick();
		StandIn.settle(1500);
		assertEquals(50, docs.adapter.getCount());
		docs.listView.findViewById(R.id.load_more_view).performClick();
		StandIn.settle(1500);
		assertEquals(55, docs.adapter.getCount());
	}

	/** Touches a button of the upload menu (its click fires when the press animation ends). */
	private void uploadMenu(int button) throws Exception {
		main.findViewById(R.id.super_button).performClick();
		StandIn.settle(1000);
		UploadMenuDialogFragment menu = (UploadMenuDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("super_dialog");
		View v = menu.getView().findViewById(button);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
		StandIn.settle(1500);
	}

	private List<String> serverNames(long folderId) {
		List<String> list = new ArrayList<>();
		for (Node n : server.children(folderId))
			list.add(n.name);
		return list;
	}

	@Test
	public void createsAFolderFromTheUploadMenuRefusingBadNames() throws Exception {
		NetDiskFileListFragment files = open();
		uploadMenu(R.id.supter_upload_folder_btn);
		answer("一二三四五六七八九十一二三四五六七八九十一");
		assertEquals("文件夹名最大长度为20", ShadowToast.getTextOfLatestToast());
		answer("报告/2024?");
		StandIn.settle(1500);
		assertEquals(Set.of("手机相册", "报告2024"), Set.copyOf(serverNames(alice.rootId)));
		assertTrue(names(files.adapter).contains("报告2024"));
	}

	@Test
	public void renamesAFileAndAFolder() throws Exception {
		Node file = server.addFile(alice.rootId, "notes.txt", "n".getBytes());
		Node folder = server.createFolder(alice.rootId, "旧");
		NetDiskFileListFragment files = open();
		for (String[] rename : new String[][] { { "notes.txt", "memo" }, { "旧", "新" } }) {
			select(files, rename[0]);
			files.getView().findViewById(R.id.btn_more).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_rename)
					.performClick();
			answer(rename[1]);
			StandIn.settle(1500);
		}
		assertEquals("memo.txt", file.name);
		assertEquals("新", folder.name);
		assertEquals(Set.of("手机相册", "memo.txt", "新"), Set.copyOf(names(files.adapter)));
	}

	@Test
	public void deletesASelectionAfterTheConfirm() throws Exception {
		for (String name : new String[] { "a.txt", "b.txt", "c.txt" })
			server.addFile(alice.rootId, name, name.getBytes());
		NetDiskFileListFragment files = open();
		select(files, "a.txt", "b.txt");
		files.getView().findViewById(R.id.btn_delete).performClick();
		assertEquals(4, serverNames(alice.rootId).size());
		answer(null);
		StandIn.settle(1500);
		assertEquals(Set.of("手机相册", "c.txt"), Set.copyOf(serverNames(alice.rootId)));
		assertEquals(Set.of("手机相册", "c.txt"), Set.copyOf(names(files.adapter)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void movesASelectionIntoAnotherFolder() throws Exception {
		Node target = server.createFolder(alice.rootId, "目标");
		server.createFolder(target.id, "深处");
		server.addFile(alice.rootId, "x.txt", "x".getBytes());
		server.addFile(alice.rootId, "y.txt", "y".getBytes());
		NetDiskFileListFragment files = open();
		select(files, "x.txt", "y.txt");
		files.getView().findViewById(R.id.btn_move).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		MoveFolderActivity move = Robolectric.buildActivity(MoveFolderActivity.class, intent).setup().get();
		StandIn.settle(1500);
		AdapterView<?> list = (AdapterView<?>) move.findViewById(R.id.list_files);
		SelectableListAdapter<FileInfo> folders = (SelectableListAdapter<FileInfo>) ((HeaderViewListAdapter) list
				.getAdapter()).getWrappedAdapter();
		tap(list, 1 + names(folders).indexOf("目标"));
		StandIn.settle(1500);
		assertEquals(List.of("深处"), names(folders));
		move.findViewById(R.id.btn_confirm).performClick();
		StandIn.settle(1500);
		assertTrue(move.isFinishing());
		assertEquals(Set.of("深处", "x.txt", "y.txt"), Set.copyOf(serverNames(target.id)));
		shadowOf(main).receiveResult(intent, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
		StandIn.settle(1500);
		assertEquals(Set.of("手机相册", "目标"), Set.copyOf(names(files.adapter)));
	}

	/** The items of a list view's adapter (under its header and footer rows). */
	@SuppressWarnings("unchecked")
	private static List<String> items(View list) {
		android.widget.Adapter a = ((AdapterView<?>) list).getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			names.add(o instanceof FileInfo ? ((FileInfo) o).getFileName() : String.valueOf(o));
		}
		return names;
	}

	private List<String> history() {
		List<String> words = new ArrayList<>();
		try (Cursor c = main.getContentResolver().query(SearchHistoryTable.searchWordsUri, new String[] { "word" },
				"userid=?", new String[] { alice.userId }, null)) {
			while (c.moveToNext())
				words.add(c.getString(0));
		}
		return words;
	}

	private SearchActivity openSearch() throws Exception {
		shadowOf(main).clickMenuItem(R.id.main_search);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		StandIn.settle(1500);
		return search;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theLeftMenuDrawsTheDefaultPhotoOfAUserWithoutOne() throws Exception {
		open();
		shadowOf(main).clickMenuItem(android.R.id.home);
		StandIn.settle(500);
		View decor = main.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		View photo = main.findViewById(R.id.user_photo);
		int[] at = new int[2];
		photo.getLocationInWindow(at);
		assertEquals(0xFF90A4AE, screen.getPixel(at[0] + photo.getWidth() / 2, at[1] + photo.getHeight() / 2));
	}

	@Test
	public void searchFindsMyFilesKeepsAndClearsHistoryAndShowsHotKeys() throws Exception {
		Node work = server.createFolder(alice.rootId, "工作");
		Node report = server.addFile(work.id, "report.pdf", "r".getBytes());
		server.createFolder(alice.rootId, "Reports");
		server.addFile(alice.rootId, "cat.jpg", "c".getBytes());
		server.shares.share(alice, false, report.id);
		open();
		SearchActivity search = openSearch();
		assertEquals(List.of("report"), items(search.fragments.get(1).getView().findViewById(R.id.hot_key_gridview)));

		search.searchInput.setText("rep");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.settle(1500);
		assertEquals(Set.of("report.pdf", "Reports"),
				Set.copyOf(items(search.fragments.get(0).getView().findViewById(R.id.filelist_listview))));
		assertEquals(List.of("rep"), history());

		SearchActivity again = openSearch();
		assertEquals(Set.of("rep"), again.suggestAdapter.getKeys());
		((View) ReflectionHelpers.getField(again.searchInput, "hintView")).performClick();
		assertEquals(List.of(), history());
		assertTrue(again.suggestAdapter.getKeys().isEmpty());

		again.searchInput.setText("qqq");
		again.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.settle(1500);
		TextView tip = again.fragments.get(0).getView().findViewById(R.id.tip_view);
		assertEquals(main.getString(R.string.search_result_nothing), tip.getText().toString());
		assertTrue(tip.isShown());
	}

	@Test
	public void fullAndDifferentialSyncFillTheFileListTableThatTheListShows() throws Exception {
		Node work = server.createFolder(alice.rootId, "工作");
		Node old = server.addFile(work.id, "old.txt", "o".getBytes());
		Node gone = server.addFile(alice.rootId, "gone.txt", "g".getBytes());
		NetDiskFileListFragment files = open();
		assertEquals(Set.of("工作=1", "手机相册=1", "old.txt=1", "gone.txt=1"), Set.copyOf(fileListTable()));
		assertEquals(FileListSource.FileList, files.viewMode);

		old.name = "new.txt";
		old.updated = System.currentTimeMillis();
		server.remove(gone.id);
		int before = server.requests().size();
		// leaving the search screen asks the lists to sync
		Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();
		StandIn.settle(1500);
		assertEquals(Set.of("工作=1", "手机相册=1", "new.txt=1", "gone.txt=0"), Set.copyOf(fileListTable()));
		assertEquals(Set.of("工作", "手机相册"), Set.copyOf(names(files.adapter)));
		tap(files.listView, row(files, "工作"));
		StandIn.settle(1500);
		assertEquals(List.of("new.txt"), names(files.adapter));
		assertTrue(server.requests().subList(before, server.requests().size()).stream()
				.noneMatch(r -> r.contains("allFFListInFolder")));
	}

	/** The current user's filelist rows as name=state. */
	private List<String> fileListTable() {
		List<String> rows = new ArrayList<>();
		try (Cursor c = main.getContentResolver().query(FileListTable.fileUri, new String[] { "name", "state" },
				"userid=?", new String[] { alice.userId }, null)) {
			while (c.moveToNext())
				rows.add(c.getString(0) + "=" + c.getInt(1));
		}
		return rows;
	}

	@Test
	public void leftMenuShowsTheUserAndOpensItsScreens() throws Exception {
		alice.nickName = "alice@qq.com";
		server.settings.setAvatar(alice, Screens.picture(8, 8, "png"));
		LogonHelper.autoLogon(SuningNetDiskApplication.getInstance(), false);
		open();
		shadowOf(main).clickMenuItem(android.R.id.home);
		View menu = main.findViewById(R.id.left_menu);
		assertTrue(menu.isShown());
		assertEquals("alice", ((TextView) menu.findViewById(R.id.user_name)).getText().toString());
		assertTrue(server.requests().contains("GET /avatar/" + alice.userId + "/120x120"));
		assertTrue(SuningNetDiskApplication.getInstance().getUserPhoto() != null);

		Object[][] rows = { { R.id.user_info_view, UserInfoActivity.class }, { R.id.safebox_view, SetSafePwdActivity.class },
				{ R.id.updown_task_view, UpDownManagerActivity.class }, { R.id.syn_view, DataBackupActivity.class },
				{ R.id.quickshare_view, SendOrReceiveActivity.class }, { R.id.setting_view, SettingActivity.class } };
		for (Object[] r : rows) {
			menu.findViewById((Integer) r[0]).performClick();
			assertEquals(((Class<?>) r[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void withoutTheServerTheListsSayWhyAndTheRefreshEnds() throws Exception {
		server.stop();
		open();
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main
				.findViewById(R.id.content_viewpager);
		pager.setCurrentItem(2);
		StandIn.settle(1500);
		ShadowToast.reset();
		pullDown(((FileTypeFragment) main.fragmentCache.get(2)).listView);
		StandIn.settle(1500);
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.getPullToRefresh().isRefreshing());
	}

	@Test
	public void aNamelessFolderGetsTheDefaultNameAndATakenNameIsRefusedInTheDialog() throws Exception {
		NetDiskFileListFragment files = open();
		for (int i = 0; i < 2; i++) {
			files.onExit();
			answer("  ");
			StandIn.settle(1500);
		}
		assertEquals(Set.of("手机相册", "新建文件夹"), Set.copyOf(serverNames(alice.rootId)));
		assertEquals("新建文件夹失败，文件夹重名",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_view)).getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
