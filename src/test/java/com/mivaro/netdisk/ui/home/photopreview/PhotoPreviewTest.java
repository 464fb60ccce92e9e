package com.mivaro.netdisk.ui.home.photopreview;

import static com.mivaro.netdisk.Screens.bytes;
import static com.mivaro.netdisk.Screens.settleUntil;
import static com.mivaro.netdisk.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.Screens;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.frame.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.Share;
import stubs.server.ShareApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
	private StandInServer server;
	private ServiceController<UpDownloadService> service;
	private MainActivity main;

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

	private void openMain() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		service = Screens.startedService();
		StandIn.settle(1500);
	}

	private static File downloaded(String path) {
		return new File(SuningNetDiskApplication.getInstance().getSettings().getLocalPath(), path);
	}

	/** Widths of the pictures the preview's pages show (a placeholder is no bitmap). */
	private static Set<Integer> shownWidths(ViewPager pager) {
		Set<Integer> widths = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable d = ((ImageView) pager.getChildAt(i).findViewById(R.id.preview_photo_view)).getDrawable();
			if (d instanceof BitmapDrawable)
				widths.add(((BitmapDrawable) d).getBitmap().getWidth());
		}
		return widths;
	}

	@Test
	public void aTappedPictureOpensInThePreviewWhereSwipingShareAndDownloadWork() throws Exception {
		Account alice = StandIn.logOn(server, "alice", "secret1");
		byte[] sea = Screens.picture(60, 45, "jpg");
		server.addFile(alice.rootId, "notes.txt", "n".getBytes());
		server.addFile(alice.rootId, "hill.jpg", Screens.picture(40, 30, "jpg"));
		Node seaNode = server.addFile(alice.rootId, "sea.jpg", sea);
		openMain();
		tap((AbsListView) main.findViewById(R.id.filelist_listview), "hill.jpg");
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) preview.findViewById(R.id.gallery_preview);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("hill.jpg", preview.getActionBar().getTitle());
		// each page shows its picture, loaded from the file's thumbnail
		settleUntil(() -> shownWidths(pager).size() == 2, 5000);
		assertEquals(Set.of(40, 60), shownWidths(pager));
		assertTrue(server.requests().contains("GET /cloud-api/v2/share/thumbnail/" + seaNode.id + "/800x600"));

		pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
		assertEquals("sea.jpg", preview.getActionBar().getTitle());
		preview.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_share_url).performClick();
		StandIn.settle(1000);
		Share share = server.shares.of(alice).get(0);
		assertEquals(List.of(seaNode.id), share.nodeIds);
		ClipboardManager clip = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ShareApi.LINK + share.sk, clip.getPrimaryClip().getItemAt(0).getText().toString());

		preview.findViewById(R.id.btn_download).performClick();
		settleUntil(() -> downloaded("sea.jpg").length() == sea.length, 10000);
		assertArrayEquals(sea, Files.readAllBytes(downloaded("sea.jpg").toPath()));
	}

	@Test
	public void aPublicSharesPicturesPreviewSwipeAndDownload() throws Exception {
		Account bob = server.addAccount("bob", "secret2");
		byte[] dawn = bytes(6000, 3);
		server.shares.share(bob, false, server.addFile(bob.rootId, "海边.jpg", bytes(7000, 4)).id);
		server.shares.share(bob, false, server.addFile(bob.rootId, "海边夜.jpg", dawn).id);
		StandIn.logOn(server, "alice", "secret1");
		openMain();
		shadowOf(main).clickMenuItem(R.id.main_search);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		((ViewPager) search.findViewById(R.id.content_viewpager)).setCurrentItem(1);
		StandIn.settle(1000);
		View publicTab = search.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.content_viewpager + ":1").getView();
		GridView hotKeys = (GridView) publicTab.findViewById(R.id.hot_key_gridview);
		tap(hotKeys, "海边");
		StandIn.settle(1000);
		tap((AbsListView) publicTab.findViewById(R.id.filelist_listview), "海边.jpg");
		SharePicturePreviewActivity preview = Robolectric.buildActivity(SharePicturePreviewActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) preview.findViewById(R.id.gallery_preview);
		assertEquals(2, pager.getAdapter().getCount());

		pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
		assertEquals("海边夜.jpg", preview.getActionBar().getTitle());
		preview.findViewById(R.id.btn_public_down).performClick();
		settleUntil(() -> downloaded("来自公共分享/海边夜.jpg").length() == dawn.length, 10000);
		assertArrayEquals(dawn, Files.readAllBytes(downloaded("来自公共分享/海边夜.jpg").toPath()));
	}
}
