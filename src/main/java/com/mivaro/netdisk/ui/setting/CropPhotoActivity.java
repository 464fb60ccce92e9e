/*
 * Crops a chosen photo and uploads it. onCreate reads the photo path from the
 * "select_photo_path_param" extra, keeps its file name and starts CropBitmapTask on that path.
 * decodeSampledBitmap scales an image down and turns it upright using its EXIF orientation. Saving
 * takes the crop from the view into croppedBitmap and starts UploadAvatarTask; when task 24
 * succeeds, onEvent starts another UploadAvatarTask with the EmptyResult payload. uploadBitmap
 * posts a bitmap as PNG bytes with the stored cookies, and onError hands failures to
 * CropPhotoLoaderErrorRunnable on the UI thread.
 */
package com.mivaro.netdisk.ui.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.EmptyResult;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.CropBitmapView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 裁剪个人头像界面，并按目标尺寸压缩照片
 */
public class CropPhotoActivity extends SuningNetDiskActivity {

    CropBitmapView cropView;
    ProgressDialog progressDialog;
    /**
     * Set from the crop view when save is tapped, just before UploadAvatarTask starts. It is
     * package-private, so other classes in the package can read it.
     */
    Bitmap croppedBitmap;
    /**
     * Last path segment of the selected photo, set in onCreate. For example, "/sdcard/DCIM/a.jpg"
     * gives "a.jpg".
     */
    private String fileName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        cropView = (CropBitmapView) findViewById(R.id.crop_bitmap_view);
        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
        // The extra must be present, because new File(null) throws a NullPointerException on the
        // next line.
        final String selectPhotoPath = getIntent().getStringExtra("select_photo_path_param");
        fileName = new File(selectPhotoPath).getName();
        CropBitmapTask cropBitmapTask = new CropBitmapTask(CropPhotoActivity.this);
        cropBitmapTask.execute(selectPhotoPath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_btn, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultValue = true;
        if (android.R.id.home == item.getItemId()) {
            finish();
        } else if (R.id.save_btn == item.getItemId()) {
            // The crop is read at the moment of saving, so the field holds the latest crop. The
            // task is then started with no arguments.
            croppedBitmap = cropView.getCroppedBitmap();
            UploadAvatarTask uploadAvatarTask = new UploadAvatarTask(CropPhotoActivity.this);
            uploadAvatarTask.execute();
        } else {
            resultValue = super.onOptionsItemSelected(item);
        }
        return resultValue;
    }


    /**
     * Decodes twice. The first pass, with inJustDecodeBounds set, fills only outWidth and
     * outHeight; the second decodes pixels at the chosen sample size. Returns null when the second
     * decode fails, for example on a missing or non-image file.
     */
    Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // Read the raw width and height of the image first
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        // Only shrinks: an image within both bounds keeps inSampleSize 1. For example, 3000x2000
        // at 1000x1000 gives widthRatio 3 and heightRatio 2, and the larger value, 3, is used.
        // Because the ratios are rounded, 1400x900 at 1000x1000 still gives 1, so there is no
        // scaling.
        if (width > reqWidth || height > reqHeight) {
            // Calculate ratios of height and width to requested height and width
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);

            // Choose the larger ratio as inSampleSize value
            options.inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        // Rotate the bitmap according to its EXIF orientation
        int orientation = readExifRotation(path);
        Matrix matrix = new Matrix();
        // Rotates about the centre by 0, 90, 180 or 270 degrees into a filtered copy. A 90 or 270
        // degree turn swaps width and height.
        matrix.setRotate(orientation, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The result is "0" only for HTTP 200, and "1" for any other status or any exception, so
     * callers check the result rather than catch. The stored cookie store is put into the request
     * context, so the POST carries those cookies.
     */
    ApiResponse uploadBitmap(Bitmap bitmap, String urlString) {
        final ApiResponse apiResponse = new ApiResponse();
        LogUtil.logInfo("CropPhotoActivity", urlString);
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlString);
        HttpContext context = new BasicHttpContext();
        CookieStore mCookieStore = AppPreferences.getCookieStore();
        context.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect. The PNG bytes form the
            // whole request body.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] data = baos.toByteArray();
            ByteArrayEntity bae = new ByteArrayEntity(data);
            httpPost.setEntity(bae);
            HttpResponse response = client.execute(httpPost, context);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                LogUtil.logInfo("CropPhotoActivity", "Upload Photo Success");
                apiResponse.setResult("0");
            } else {
                LogUtil.logInfo("CropPhotoActivity", "Upload Photo Failure");
                apiResponse.setResult("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse.setResult("1");
        } finally {
            // A new client is built on each call, and shutting down its connection manager here
            // releases it after success, failure or an exception alike.
            client.getConnectionManager().shutdown();
        }
        return apiResponse;
    }


    /**
     * Maps the EXIF orientation tag to degrees. An unreadable file, a missing tag (default -1) or
     * any other value, such as a mirrored orientation, gives 0.
     */
    private int readExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == exifInterface) {
            return 0;
        } else {
            int ort = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ort == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (ort == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (ort == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
            return 0;
        }
    }

    @Override
    public void onError(final int taskCode, Exception e) {
        // The runnable dismisses the dialog and shows a toast, so it is posted with runOnUiThread
        // in case onError arrives off the UI thread.
        runOnUiThread(new CropPhotoLoaderErrorRunnable(this, taskCode));
    }

    @Override
    public void onEvent(int taskcode, Object result) {
        // Only task 24 with a non-null result is handled. Other events leave the progress dialog
        // as it is.
        if (taskcode == 24 && result != null) {
            ApiResponse apiResponse = (ApiResponse) result;
            if (apiResponse.isResultOk()) {
                EmptyResult response = (EmptyResult) apiResponse.getPayload();
                UploadAvatarTask uploadAvatarTask = new UploadAvatarTask(CropPhotoActivity.this);
                // The dialog is not dismissed on this path; the new task receives the payload.
                uploadAvatarTask.execute(response);
            } else {
                progressDialog.dismiss();
                // On failure the dialog closes before redirectToLogon gets the error code and
                // message.
                ToolUtils.redirectToLogon(apiResponse.getErrorCode(), apiResponse.getMessage(), this);
            }
        }
    }

}
