package com.mivaro.netdisk.ui.QR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.frame.UploadMenuDialogFragment;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.host.MediaStandIn;
import stubs.server.Account;
import stubs.server.Node;
import stubs.server.Share;
import stubs.server.ShareApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScanShareTest {
	private StandInServer server;
	private Account alice;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// the device plays the scanner's beep (a short sound)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		alice = StandIn.logOn(server, "alice", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A photo on the phone, named name, showing this text as a QR code. */
	private void photoOfCode(String name, String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		MediaStandIn.add("DCIM/" + name, png.toByteArray());
	}

	/** From the main screen: upload menu → scan; returns the scanner. */
	private CaptureActivity openScanner() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.settle(1000);
		main.findViewById(R.id.super_button).performClick();
		StandIn.settle(1000);
		UploadMenuDialogFragment menu = (UploadMenuDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("super_dialog");
		View qr = menu.getView().findViewById(R.id.supter_upload_qr_btn);
		long t = SystemClock.uptimeMillis();
		qr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		qr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
		StandIn.settle(1500);
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		return Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
	}

	/** The scanner's album → the photo named name; the scanner reads it. */
	private void scanPhoto(CaptureActivity capture, String name) throws Exception {
		shadowOf(capture).clickMenuItem(R.id.album);
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class, pick).setup().get();
		StandIn.settle(1000);
		GridView grid = (GridView) photos.findViewById(R.id.grid_view);
		int i = 0;
		while (!((LocalFile) grid.getItemAtPosition(i)).path.endsWith("/" + name))
			i++;
		grid.performItemClick(grid.getChildAt(i), i, i);
		assertTrue(photos.isFinishing());
		shadowOf(capture).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		StandIn.settle(1500);
	}

	/** Types the code into the extract-code dialog and confirms. */
	private void enterCode(String code) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input)).setText(code);
		dialog.findViewById(R.id.negativeButton).performClick();
		StandIn.settle(1000);
	}

	@Test
	public void aScannedPrivateShareOfAnotherAccountIsSavedIntoMyDrive() throws Exception {
		Account bob = server.addAccount("bob", "secret2");
		Node photo = server.addFile(bob.rootId, "trip.jpg", "jpeg bytes".getBytes());
		Share share = server.shares.share(bob, true, photo.id);
		photoOfCode("code.png", ShareApi.LINK + share.sk);

		CaptureActivity capture = openScanner();
		scanPhoto(capture, "code.png");
		enterCode("0000".equals(share.extractCode) ? "1111" : "0000");
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		enterCode(share.extractCode);
		Intent list = shadowOf(capture).getNextStartedActivity();
		assertEquals(QRShareListActivity.class.getName(), list.getComponent().getClassName());

		QRShareListActivity files = Robolectric.buildActivity(QRShareListActivity.class, list).setup().get();
		assertTrue(StandIn.screenText(files).contains("trip.jpg"));
		files.findViewById(R.id.btn_public_save).performClick();
		StandIn.settle(1000);
		assertEquals("转存成功", ShadowToast.getTextOfLatestToast());
		List<String> mine = new ArrayList<>();
		for (Node n : server.children(alice.rootId))
			mine.add(n.name + ":" + new String(n.data == null ? new byte[0] : n.data));
		assertTrue(mine.toString(), mine.contains("trip.jpg:jpeg bytes"));
	}

	@Test
	public void aCodeThatIsNoLiveShareLinkIsShownOrRefused() throws Exception {
		photoOfCode("page.png", "http://example.org/page");
		photoOfCode("gone.png", ShareApi.LINK + "gone");
		CaptureActivity capture = openScanner();

		scanPhoto(capture, "page.png");
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(capture.getString(R.string.qr_result), ((TextView) result.findViewById(R.id.title)).getText().toString());
		result.findViewById(R.id.negativeButton).performClick();
		Intent visit = shadowOf(capture).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://example.org/page", visit.getDataString());

		scanPhoto(capture, "gone.png");
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals(capture.getString(R.string.pan_fileopt_0028_e), ((TextView) refused.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void eachPrivateLinkAsksForItsOwnCode() throws Exception {
		Account bob = server.addAccount("bob", "secret2");
		Share first = server.shares.share(bob, true, server.addFile(bob.rootId, "a.txt", "a".getBytes()).id);
		Share second = server.shares.share(bob, true, server.addFile(bob.rootId, "b.txt", "b".getBytes()).id);
		photoOfCode("first.png", ShareApi.LINK + first.sk);
		photoOfCode("second.png", ShareApi.LINK + second.sk);
		CaptureActivity capture = openScanner();

		scanPhoto(capture, "first.png");
		int requests = server.requests().size();
		enterCode("");
		assertEquals(capture.getString(R.string.press_key), ShadowToast.getTextOfLatestToast());
		assertEquals(requests, server.requests().size());
		enterCode(first.extractCode);
		assertEquals(QRShareListActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());

		ShadowToast.reset();
		scanPhoto(capture, "second.png");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
