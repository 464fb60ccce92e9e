package com.mivaro.netdisk.ui.home.photopreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.model.PrinterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Printing a photo in a shop: the print info as a QR code, and the nearby printers from the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	private static String decode(Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
				.getText();
	}

	@Test
	public void printInfoShowsAsQrCodeAndTheMenuListsTheNearbyPrinters() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BitmapPrintActivity.class)
				.putExtra("qtInfo", "print:photo-42").putExtra("printCount", "3");
		BitmapPrintActivity print = Robolectric.buildActivity(BitmapPrintActivity.class, open).setup().get();
		ImageView qr = (ImageView) print.findViewById(R.id.print_qt_view);
		assertEquals("print:photo-42", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
		assertTrue(StandIn.screenText(print).contains("剩余3次打印机会"));

		print.findViewById(R.id.print_menu_btn).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.btn_close_printer).performClick();
		assertFalse(menu.isShowing());
		Intent next = shadowOf(print).getNextStartedActivity();
		assertEquals(ClosePrinterActivity.class.getName(), next.getComponent().getClassName());

		ClosePrinterActivity nearby = Robolectric.buildActivity(ClosePrinterActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(nearby.loadingDialog.isShowing());
		ListView list = (ListView) nearby.findViewById(R.id.list_files);
		assertEquals(65, list.getAdapter().getCount());
		PrinterInfo last = (PrinterInfo) list.getAdapter().getItem(64);
		assertEquals("门店打印机65", last.name);
		assertEquals("0065", last.verifyCode);
	}
}
