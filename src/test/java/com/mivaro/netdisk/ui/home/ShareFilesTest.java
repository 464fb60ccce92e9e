package com.mivaro.netdisk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.QR.QRShareActivity;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.host.MediaStandIn;
import stubs.server.Account;
import stubs.server.Node;
import stubs.server.Share;
import stubs.server.ShareApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareFilesTest {
	private StandInServer server;
	private Account alice;
	private Node report;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		alice = StandIn.logOn(server, "alice", "secret1");
		report = server.addFile(alice.rootId, "report.txt", "quarterly".getBytes());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(1500);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Long-presses the file's row, presses share and then the dialog's button; returns the intent started. */
	private Intent shareVia(int button) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.filelist_listview);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof FileInfo)
				|| !((FileInfo) list.getItemAtPosition(row)).getFileName().equals(report.name))
			row++;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		main.findViewById(R.id.btn_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		StandIn.settle(800);
		return shadowOf(main).getNextStartedActivity();
	}

	/** The intent a chooser offers. */
	private static Intent offered(Intent chooser) {
		return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Installs an app that takes ACTION_SEND text. */
	private void installSender(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".SendActivity";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void aSharedFileGoesOutAsTheLinkTheServerMade() throws Exception {
		installSender("com.example.mail");
		installSender("com.example.mms");
		installSender("com.example.chat");
		assertEquals(null, shareVia(R.id.btn_copy_share_url));
		Share copied = server.shares.of(alice).get(0);
		assertEquals(List.of(report.id), copied.nodeIds);
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ShareApi.LINK + copied.sk, clip.getText().toString());

		// email and SMS send a private link with its extract code, other apps the public link
		Intent mail = offered(shareVia(R.id.btn_email_share));
		Share mailed = server.shares.of(alice).get(0);
		assertEquals("com.example.mail", mail.getPackage());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(ShareApi.LINK + mailed.sk));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("提取码是：" + mailed.extractCode));
		Intent sms = offered(shareVia(R.id.btn_sms_share));
		assertEquals("com.example.mms", sms.getPackage());
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains(ShareApi.LINK + server.shares.of(alice).get(0).sk));
		Intent other = offered(shareVia(R.id.btn_more_share));
		assertEquals(Intent.ACTION_SEND, other.getAction());
		assertEquals("com.example.chat", other.getPackage());
		assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).contains(ShareApi.LINK + server.shares.of(alice).get(0).sk));
		assertEquals(4, server.shares.of(alice).size());
	}

	@Test
	public void aShareShowsAsAQrCodeThatReadsBackAsItsLinkAndSendsAsAPicture() throws Exception {
		Intent shown = shareVia(R.id.btn_qt_share);
		assertEquals(QRShareActivity.class.getName(), shown.getComponent().getClassName());
		QRShareActivity qr = Robolectric.buildActivity(QRShareActivity.class, shown).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_view)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
		assertEquals(ShareApi.LINK + server.shares.of(alice).get(0).sk, read.getText());
		assertTrue(StandIn.screenText(qr).contains(report.name + "\n"));
		assertTrue(StandIn.screenText(qr).contains("0.01K"));

		MediaStandIn.install();
		shadowOf(qr).clickMenuItem(R.id.send_item);
		Intent send = offered(shadowOf(qr).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap sent = BitmapFactory.decodeStream(qr.getContentResolver().openInputStream(picture));
		assertEquals(code.getWidth(), sent.getWidth());
	}

	@Test
	public void aFileSharedToAWeChatFriendGoesToWeChatWhoseAnswerIsShown() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(weChat);
		StandInWXAPI.sentRequests.clear();
		shareVia(R.id.btn_weixin_share);
		Share share = server.shares.of(alice).get(0);
		SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.sentRequests.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(ShareApi.LINK + share.sk, req.message.mediaObject.webpageUrl);
		assertTrue(req.message.description.startsWith("提取码是：" + share.extractCode));

		// WeChat answers that the message went out
		Intent answer = new Intent().putExtra(StandInWXAPI.EXTRA_COMMAND_TYPE, req.getType())
				.putExtra(StandInWXAPI.EXTRA_TRANSACTION, req.transaction)
				.putExtra(StandInWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertEquals(entry.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
