/*
 * Shows one share as a card with its icon, name, size and a timestamp, plus a QR code of its short
 * link that can be sent on. onCreate reads the ShareInfo parcelable from the intent and fills the
 * views. createQrCode then renders the link into qrBitmap and the image view. The send menu item
 * hands that same bitmap to ToolUtils.shareImage, and onDestroy recycles it.
 */
package com.mivaro.netdisk.ui.QR;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class QRShareActivity extends SuningNetDiskActivity {

    private ImageView fileIcon;
    private TextView fileName;
    private TextView fileUpdateTime;
    private ImageView qrView;
    private TextView fileSize;
    private String qrString;
    private Bitmap qrBitmap;
    private ShareInfo shareInfo;

    /**
     * Builds the image pixel by pixel from the encoder's bit matrix; null or empty content leaves
     * the image view and qrBitmap untouched.
     */
    private void createQrCode(String content) {
        // 生成二维码图像
        try {
            if (content != null && !"".equals(content) && content.length() >= 1) {
                QRCodeWriter matrixWriter = new QRCodeWriter();
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                // The UTF-8 hint lets names and links with non-ASCII characters be encoded.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // The matrix is requested at the same 250 by 250 size that the pixel loop below
                // walks.
                BitMatrix matrix = matrixWriter.encode(content, BarcodeFormat.QR_CODE, 250, 250, hints);
                final int qrImageWidth = 250;
                final int qrImageHeight = 250;
                int[] pixels = new int[qrImageWidth * qrImageHeight];
                for (int y = 0; y < qrImageHeight; y++) {
                    for (int x = 0; x < qrImageWidth; x++) {
                        if (matrix.get(x, y)) {
                            // Pixels are stored row by row, so module (x=3, y=2) lands at index
                            // 2*250+3 = 503; set modules become opaque black and clear ones opaque
                            // white.
                            pixels[y * qrImageWidth + x] = 0xff000000;
                        } else {
                            pixels[y * qrImageWidth + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(qrImageWidth, qrImageHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, qrImageWidth, 0, 0, qrImageWidth, qrImageHeight);
                qrBitmap = bitmap;
                qrView.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            // On an encoding failure the trace is printed and qrBitmap keeps its earlier value, so
            // the image view shows no code.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrshare);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        fileIcon = (ImageView) findViewById(R.id.file_icon);
        fileName = (TextView) findViewById(R.id.file_name);
        fileUpdateTime = (TextView) findViewById(R.id.file_update_time);
        fileSize = (TextView) findViewById(R.id.file_size);
        qrView = (ImageView) findViewById(R.id.qr_view);

        qrString = this.getIntent().getStringExtra("QRstring");
        shareInfo = this.getIntent().getParcelableExtra("shareInfo");

        fileName.setText(shareInfo.getFileName());
        if (!TextUtils.isEmpty(shareInfo.getShareTitle())) {
            // The share title goes through the short file-size formatter into the size view; a
            // null or empty title hides that view instead.
            fileSize.setText(ToolUtils.formatFileSizeShort(shareInfo.getShareTitle()));
        } else {
            fileSize.setVisibility(View.GONE);
        }

        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The timestamp is the moment this screen is created, formatted in the device's default
        // locale.
        String dateString = format.format(new Date());

        fileUpdateTime.setText(dateString);

        // Share types 0 to 3 pick fixed icons, 4 to 6 pick an icon from the file extension, and
        // any other value keeps the layout's icon.
        switch (Integer.parseInt(shareInfo.getShareType())) {
            case 0:
                fileIcon.setImageResource(R.drawable.ic_piliang);
                break;
            case 1:
                fileIcon.setImageResource(R.drawable.icon_list_picture);
                break;
            case 2:
                fileIcon.setImageResource(R.drawable.icon_list_music);
                break;
            case 3:
                fileIcon.setImageResource(R.drawable.icon_list_movie);
                break;
            case 4:
                String determineType = getFileExtension(shareInfo.getFileName());
                fileIcon.setImageResource(FileTypeUtil.getFileIconRes(determineType));
                break;
            case 5: {
                String determineType2 = getFileExtension(shareInfo.getFileName());
                fileIcon.setImageResource(FileTypeUtil.getFileIconRes(determineType2));
                break;
            }
            case 6: {
                String determineType3 = getFileExtension(shareInfo.getFileName());
                fileIcon.setImageResource(FileTypeUtil.getFileIconRes(determineType3));
                break;
            }
        }

        // The text encoded is always the short share link, which replaces the "QRstring" extra
        // read above.
        qrString = shareInfo.getShortShareLink();

        createQrCode(qrString);
    }

    /**
     * Returns the text after the last dot, or an empty string: "a.tar.gz" gives "gz", "notes." and
     * "readme" give "", ".hidden" gives "hidden", and null gives "".
     */
    private String getFileExtension(String fileName) {
        String extension = "";
        if (fileName != null) {
            int index = fileName.lastIndexOf(".");
            if (index >= 0 && index + 1 < fileName.length()) {
                extension = fileName.substring(index + 1);
            }
        }
        return extension;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_item, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory, and the field is cleared so the recycled bitmap is not
        // reused.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else if (item.getItemId() == R.id.send_item) {
            // After sharing, control falls through to the superclass handler, and its result is
            // returned.
            String sendContent = "我在示例网盘分享了" + shareInfo.getFileName() + ",这是分享二维码，赶紧扫一扫吧！";
            ToolUtils.shareImage(QRShareActivity.this, sendContent, qrBitmap);
        }
        return super.onOptionsItemSelected(item);
    }

}
