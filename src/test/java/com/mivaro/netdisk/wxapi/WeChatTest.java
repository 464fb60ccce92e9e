package com.mivaro.netdisk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.model.FileInfo;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.Share;
import stubs.server.ShareApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	private StandInServer server;
	private Account alice;
	private Node report;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		alice = StandIn.logOn(server, "alice", "secret1");
		report = server.addFile(alice.rootId, "report.txt", "quarterly".getBytes());
		StandInWXAPI.sentResponses.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void weChatAsksForCloudFilesAndGetsTheirShareLink() throws Exception {
		Intent ask = new Intent().putExtra(StandInWXAPI.EXTRA_COMMAND_TYPE, 3)
				.putExtra(StandInWXAPI.EXTRA_TRANSACTION, "wx-42");
		GetSNCloudFileActivity picker = Robolectric.buildActivity(GetSNCloudFileActivity.class, ask).setup().get();
		StandIn.settle(1500);
		ListView list = (ListView) picker.findViewById(R.id.list_files);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof FileInfo)
				|| !((FileInfo) list.getItemAtPosition(row)).getFileName().equals(report.name))
			row++;
		list.performItemClick(list.getChildAt(row), row, row);
		picker.findViewById(R.id.confirm_btn).performClick();
		StandIn.settle(1000);

		Share share = server.shares.of(alice).get(0);
		assertEquals(List.of(report.id), share.nodeIds);
		GetMessageFromWX.Resp resp = (GetMessageFromWX.Resp) StandInWXAPI.sentResponses.get(0);
		assertEquals("wx-42", resp.transaction);
		assertEquals(ShareApi.LINK + share.sk, resp.message.mediaObject.webpageUrl);
		assertEquals(report.name, resp.message.title);
		assertTrue(picker.isFinishing());
	}
}
