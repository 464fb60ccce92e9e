package com.mivaro.netdisk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.ui.frame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.Account;
import stubs.server.Share;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MySharedTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void myLinksAreListedWithTheirCountsAndACancelledOneIsGone() throws Exception {
		Account alice = StandIn.logOn(server, "alice", "secret1");
		Share open = server.shares.share(alice, false, server.addFile(alice.rootId, "open.txt", "o".getBytes()).id);
		Share closed = server.shares.share(alice, true, server.addFile(alice.rootId, "closed.txt", "c".getBytes()).id);
		Account bob = server.addAccount("bob", "secret2");
		server.shares.share(bob, false, server.addFile(bob.rootId, "bobs.txt", "b".getBytes()).id);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(1000);
		main.findViewById(R.id.user_info_view).performClick();
		UserInfoActivity center = Robolectric.buildActivity(UserInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((ViewPager) center.findViewById(R.id.viewpager)).setCurrentItem(1);
		StandIn.settle(1500);
		MySharedFragment mine = (MySharedFragment) center.fragments.get(1);
		String screen = StandIn.screenText(center);
		assertTrue(screen, screen.contains("共有2条分享"));
		assertTrue(screen, screen.contains("closed.txt\n") && screen.contains("提取码：" + closed.extractCode));
		assertTrue(screen, screen.contains("open.txt\n") && screen.contains("0云贝"));

		ListView list = (ListView) mine.getView().findViewById(R.id.filelist_listview);
		int row = mine.adapter.getItem(0).getFileName().equals("open.txt") ? 0 : 1;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		mine.getView().findViewById(R.id.btn_cancel_share).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.negativeButton).performClick();
		StandIn.settle(1500);
		assertEquals(List.of(closed), server.shares.of(alice));
		assertEquals(null, server.shares.find(open.sk));
		assertEquals(1, mine.adapter.getCount());
		assertEquals("共有1条分享", ((TextView) mine.getView().findViewById(R.id.share_count_view)).getText().toString());
	}
}
