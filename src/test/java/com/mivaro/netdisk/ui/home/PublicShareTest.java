package com.mivaro.netdisk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.frame.SearchActivity;
import com.mivaro.netdisk.ui.home.photopreview.SharePicturePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.Share;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublicShareTest {
	private StandInServer server;
	private Account alice;
	private SearchActivity search;
	private SearchShareFragment publicTab;
	private Share notesShare;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		Account bob = server.addAccount("bob", "secret2");
		Node notes = server.addFile(bob.rootId, "notes.txt", "bob's notes".getBytes());
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Node holiday = server.addFile(bob.rootId, "holiday.png", png.toByteArray());
		notesShare = server.shares.share(bob, false, notes.id);
		server.shares.share(bob, false, holiday.id);
		server.shares.share(bob, true, server.addFile(bob.rootId, "secret.txt", "x".getBytes()).id);
		alice = StandIn.logOn(server, "alice", "secret1");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(1000);
		shadowOf(main).clickMenuItem(R.id.main_search);
		search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) search.findViewById(R.id.content_viewpager);
		pager.setCurrentItem(1);
		StandIn.settle(1000);
		publicTab = (SearchShareFragment) search.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.content_viewpager + ":1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<String> myFiles() {
		List<String> names = new ArrayList<>();
		for (Node n : server.children(alice.rootId))
			names.add(n.name);
		return names;
	}

	/** Taps the hot key and waits for the results. */
	private ListView searchHotKey(String key) throws Exception {
		GridView hotKeys = (GridView) publicTab.getView().findViewById(R.id.hot_key_gridview);
		assertTrue(publicTab.hotKeyAdapter.getHotKeys().contains(key));
		hotKeys.performItemClick(null, publicTab.hotKeyAdapter.getHotKeys().indexOf(key), 0);
		StandIn.settle(1000);
		return (ListView) publicTab.getView().findViewById(R.id.filelist_listview);
	}

	@Test
	public void aPublicShareFoundByItsHotKeyIsSavedIntoMyDrive() throws Exception {
		assertEquals(List.of("notes", "holiday"), publicTab.hotKeyAdapter.getHotKeys());
		ListView results = searchHotKey("notes");
		assertEquals(1, publicTab.adapter.getCount());
		assertEquals("notes.txt", publicTab.adapter.getItem(0).getFileName());
		results.getOnItemLongClickListener().onItemLongClick(results, results.getChildAt(0), 0, 0);
		publicTab.getView().findViewById(R.id.btn_public_save).performClick();
		StandIn.settle(1000);
		assertEquals("转存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(myFiles().contains("notes.txt"));
	}

	@Test
	public void aShareCostingMoreYunBeiThanIHaveIsNotSaved() throws Exception {
		notesShare.integral = 5;
		ListView results = searchHotKey("notes");
		results.getOnItemLongClickListener().onItemLongClick(results, results.getChildAt(0), 0, 0);
		publicTab.getView().findViewById(R.id.btn_public_save).performClick();
		StandIn.settle(1000);
		Dialog lack = ShadowDialog.getLatestDialog();
		assertTrue(lack.isShowing());
		assertEquals(search.getString(R.string.lack_yunbei_tip_title), ((TextView) lack.findViewById(R.id.title)).getText().toString());
		assertFalse(myFiles().contains("notes.txt"));
	}

	@Test
	public void aPublicPictureIsPreviewedAndSaved() throws Exception {
		ListView results = searchHotKey("holiday");
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent preview = shadowOf(search).getNextStartedActivity();
		assertEquals(SharePicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
		SharePicturePreviewActivity viewer = Robolectric.buildActivity(SharePicturePreviewActivity.class, preview).setup().get();
		assertEquals("holiday.png", viewer.getActionBar().getTitle());
		StandIn.settle(1500);
		ImageView shown = (ImageView) viewer.findViewById(R.id.preview_photo_view);
		assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		viewer.findViewById(R.id.btn_public_save).performClick();
		StandIn.settle(1000);
		assertEquals("转存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(myFiles().contains("holiday.png"));
	}
}
