/*
 * Shows one camera photo full screen with buttons to shoot again or upload it. onCreate does all
 * setup only when the application has a logged-in user. It reads the photo path from the "path"
 * intent extra and draws it through showPicture, which decodes the file and then rotates it by the
 * degree ToolUtils reads from that file. imagePath and bitmap are shared by the lifecycle methods:
 * onPause recycles the bitmap and nulls it, and onResume decodes the file again. A camera result
 * replaces imagePath with the camera image path.
 */
package com.mivaro.netdisk.ui.localfile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskSecondActivity;
import com.mivaro.netdisk.config.ApiConfig;
import com.mivaro.netdisk.utils.tools.ToolUtils;

public class CameraPictureViewerActivity extends SuningNetDiskSecondActivity
{
    private ImageView imageView;

    private Button shotAgainButton;

    private Button uploadButton;

    /**
     * Path of the photo on screen; it is null when the intent has no "path" extra.
     */
    String imagePath;
    
    /**
     * The decoded picture on screen; it is null after onPause, which tells onResume to decode
     * again.
     */
    private Bitmap bitmap;
    
    String accountId;

    // Decodes at half size in RGB_565 to keep memory use low
    @SuppressWarnings("deprecation")
    public static Bitmap decodeBitmapFile(String filePath) {
        // inSampleSize 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a quarter of
        // the pixels, at 2 bytes each in RGB_565.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        o.inSampleSize = 2;
        o.inPurgeable = true;
        o.inInputShareable=true;
        // The result stays null for a null path, and BitmapFactory also returns null when the file
        // cannot be decoded.
        Bitmap b = null;
        if (filePath != null)
        {
            b = BitmapFactory.decodeFile(filePath, o);
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the new shot is read from the camera image path, and is the one to upload. On
        // cancel the screen closes.
        if (resultCode == Activity.RESULT_OK)
        {
            // The old picture is taken off the view before the new file is decoded.
            imageView.setImageBitmap(null);
            imageView.invalidate();
            imagePath = ApiConfig.getCameraImagePath();
            showPicture();
        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no logged-in user no layout is set and imageView stays null, which is why onPause
        // and onResume test it.
        if (SuningNetDiskApplication.getInstance().getUserInfo() != null)
        {
            // Window features must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_camera_picture_viewer);

            Intent intent = getIntent();
            accountId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
            if (intent != null)
            {
                imagePath = intent.getStringExtra("path");
            }

            imageView = (ImageView) findViewById(R.id.camera_pic);
            shotAgainButton = (Button) findViewById(R.id.shot_again);
            uploadButton = (Button) findViewById(R.id.upload);
            imageView.setImageBitmap(null);
            imageView.invalidate();
            showPicture();
            shotAgainButton.setOnClickListener(new ShotAgainListener(this));
            uploadButton.setOnClickListener(new UploadListener(this));
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (bitmap != null)
        {
            // The view is cleared as well, because Android throws if a view tries to draw a
            // recycled bitmap.
            bitmap.recycle();
            bitmap = null;
        }
        if (imageView != null)
        {
            imageView.setImageBitmap(null);
            imageView.invalidate();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the picture that was recycled on pause.
        if (imageView != null && bitmap == null)
        {
            showPicture();
        }
    }

    private void showPicture()
    {
        // The rotated result replaces the field, so it is the bitmap that onPause later recycles.
        bitmap = decodeBitmapFile(imagePath);
        bitmap = ToolUtils.rotateBitmap(ToolUtils.readPictureDegree(imagePath), bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
