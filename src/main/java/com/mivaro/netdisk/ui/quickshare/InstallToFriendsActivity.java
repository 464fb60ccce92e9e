package com.mivaro.netdisk.ui.quickshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

import java.util.Hashtable;

/**
 * 面对面安装：显示客户端下载地址的二维码，朋友扫码下载
 */
public class InstallToFriendsActivity extends SuningNetDiskActivity {

	/** 客户端下载地址，与“推荐给朋友”分享的地址相同 */
	static final String	DOWNLOAD_URL	= "http://cloud.netdisk.example";

	ImageView			qrCodeView;

	/**
	 * 生成250x250黑白二维码（UTF-8）；内容为空或编码失败时返回null
	 */
	Bitmap createQrCode(String content) {
		if (content == null || content.length() == 0)
			return null;
		try {
			QRCodeWriter matrixWriter = new QRCodeWriter();
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = matrixWriter.encode(content, BarcodeFormat.QR_CODE, 250, 250, hints);
			final int qrImageWidth = 250;
			final int qrImageHeight = 250;
			int[] pixels = new int[qrImageWidth * qrImageHeight];
			for (int y = 0; y < qrImageHeight; y++) {
				for (int x = 0; x < qrImageWidth; x++) {
					pixels[y * qrImageWidth + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(qrImageWidth, qrImageHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, qrImageWidth, 0, 0, qrImageWidth, qrImageHeight);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_to_friends);
		setTitle(R.string.install_to_friends);
		qrCodeView = (ImageView) findViewById(R.id.qr_view);
		new LoadBitmapTask(this).execute(DOWNLOAD_URL);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
