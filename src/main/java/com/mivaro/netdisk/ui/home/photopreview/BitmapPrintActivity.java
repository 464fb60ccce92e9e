/*
 * Shows a QR code encoded from the "qtInfo" intent extra, the remaining print count from the
 * "printCount" extra, and a tip with part of its text highlighted. A popup menu built by
 * PrinterMenuHelper drops down under the menu button. onClick serves the back and menu buttons as
 * well as the popup's guide and close-printer items, and the close-printer item opens
 * ClosePrinterActivity.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

import java.util.Hashtable;

public class BitmapPrintActivity extends SuningNetDiskActivity implements
        View.OnClickListener {

    private View backButton;
    private Button printMenuButton;
    private ImageView qrImageView;
    private TextView tipTextView, countTextView;
    private PopupWindow printMenuPopup;
    private PrinterMenuHelper printerDialogHelper;
    /**
     * The same width and height size the encoded matrix, the pixel array and the bitmap.
     */
    private int qrWidth = 250, qrHeight = 250;
    private String qtInfo, printCount;
    private SpannableString tipSpannable;

    /**
     * A null or empty string returns early and leaves the image view unset; a WriterException is
     * only printed, with the same result.
     */
    private void generateQrCode(String content) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes.
            BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE,
                    qrWidth, qrHeight, hints);
            // Pixels fill row by row at index qrWidth*y + x, e.g. x 3, y 2 gives 503. Set modules
            // become opaque black and the rest opaque white, and setPixels reads with stride
            // qrWidth to match this layout.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (martix.get(x, y)) {
                        pixels[qrWidth * y + x] = 0xff000000;
                    } else {
                        pixels[qrWidth * y + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth,
                    qrHeight);
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.print_menu_btn:
                printMenuPopup.showAsDropDown(arg0);
                break;
            // The guide item only closes the popup; the close-printer item closes it and then
            // opens ClosePrinterActivity.
            case R.id.btn_guider_printer:
                printMenuPopup.dismiss();
                break;
            case R.id.btn_close_printer:
                printMenuPopup.dismiss();
                Intent intent = new Intent(this, ClosePrinterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_bitmap);
        backButton = findViewById(R.id.back);
        printMenuButton = (Button) findViewById(R.id.print_menu_btn);
        qrImageView = (ImageView) findViewById(R.id.print_qt_view);
        tipTextView = (TextView) findViewById(R.id.print_tip_text);
        countTextView = (TextView) findViewById(R.id.print_count_text);
        // The popup is built once here and reused on every press of the menu button.
        printerDialogHelper = new PrinterMenuHelper(this, this);
        printMenuPopup = printerDialogHelper.createPopupWindow();
        qtInfo = getIntent().getStringExtra("qtInfo");
        printCount = getIntent().getStringExtra("printCount");
        generateQrCode(qtInfo);
        countTextView.setText("剩余" + printCount + "次打印机会");
        backButton.setOnClickListener(this);
        printMenuButton.setOnClickListener(BitmapPrintActivity.this);
        tipSpannable = new SpannableString("使用星河门店打印机打印扫描我就可以打印精美图片哦~");
        // Both spans cover indices 2 to 10 of the tip (end 11 is exclusive), so those nine
        // characters are drawn blue and underlined.
        tipSpannable.setSpan(new ForegroundColorSpan(Color.rgb(44, 164, 255)),
                2, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipSpannable.setSpan(new UnderlineSpan(), 2, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(tipSpannable);
    }
}
