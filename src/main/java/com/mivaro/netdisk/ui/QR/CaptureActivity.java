/*
 * Runs a camera QR scanner screen and handles what a scan yields. onResume builds a CameraManager
 * and waits for the preview surface; surfaceCreated, or onResume itself when the surface survived,
 * calls initCamera, which opens the camera and creates a CaptureHandler, and onPause closes both
 * again. Decoded text reaches onResultDecoded: share links start a HomeActions.loadScan request,
 * and onEvent reads the ApiResponse to either ask for an extraction code or open the shared file
 * list, while other text is shown in a dialog. A photo picked from the album can be handed to
 * DecodePhotoTask instead. An accelerometer listener and a one-second timer switch the viewfinder
 * laser by device tilt.
 */
package com.mivaro.netdisk.ui.QR;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareListResult;
import com.mivaro.netdisk.ui.QR.camera.CameraManager;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CaptureActivity extends SuningNetDiskActivity implements SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private CameraManager cameraManager;
	private CaptureHandler captureHandler;
	/**
	 * Holds a decode result while no CaptureHandler exists; onDecodeResult sends it once
	 * initCamera has created one.
	 */
	private Result lastResult;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera directly
	 * and keeps surfaceCreated from initializing twice.
	 */
	private boolean hasSurface;
	private Collection<BarcodeFormat> decodeFormats;
	/**
	 * Never assigned in this class, so CaptureHandler and DecodeThread receive null base hints and
	 * start from an empty map.
	 */
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;
	private ScanTimer timer;
	private Timer orientationTimer;
	ViewfinderView viewfinderView;
	private BeepManager beepManager;
	private AmbientLightManager ambientLightManager;
	ProgressDialog progressDialog = null;
	/**
	 * Package-visible static fields. shareKey holds the sk of the last scanned share link, and
	 * onEvent passes it on to QRShareListActivity.
	 */
	static String shareKey = null;
	/**
	 * Reset to null on each share-link scan. onEvent treats a non-null value as a code already
	 * submitted that the server still rejected.
	 */
	static String verifyCode = null;
	private View bottomView;

	private SensorManager sensorManager;

	private final SensorEventListener sensorListener = new CaptureOrientationListener(
			this);

	/**
	 * Read by checkOrientation; nothing in this class writes them.
	 */
	static int orientationX, orientationY, orientationZ;

    /**
     * Created on the thread that constructs the activity, the main thread, so work posted by
     * checkOrientation runs where views may be touched.
     */
    private android.os.Handler mainHandler = new android.os.Handler();
	//记录扫描线的切换状态
    boolean autoFocusEnabled = true;

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	public void refreshViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_capture);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

		bottomView = findViewById(R.id.bottom);

		// Created once and reused. onResultDecoded shows it and onEvent dismisses it.
		progressDialog = DialogUtil.createCustomDialog(CaptureActivity.this,
				R.layout.dialog_progress, R.string.loading);
		bottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		hasSurface = false;
		timer = new ScanTimer(this);

		beepManager = new BeepManager(this);
		ambientLightManager = new AmbientLightManager(this);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Registered here and unregistered only in onDestroy, so tilt updates keep arriving while
		// the activity is paused.
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

		orientationTimer = new Timer("upadte");
		// Fires every 1000 ms with no initial delay, on the Timer's own thread; onDestroy cancels
		// it.
		orientationTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
                checkOrientation();
            }
		}, 0, 1000);
	}
    /**
     * 根据手机方向切换扫描线
     */
    final void checkOrientation() {
        // Called from the timer thread. The check is posted to the main handler because it toggles
        // the viewfinder.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // autoFocusEnabled starts true and flips with each toggleLaser call, so a tilt
                // toggles the laser once rather than every second. Example: x = 6, y = 3 while
                // true toggles the laser and sets false; upright again at x = 0, y = 8 toggles it
                // back and sets true. Upright with y = 5 changes nothing.
                if (orientationX < -4 || orientationX > 4) {//如果超出竖直扫描界限
                    if (0 <= orientationY & orientationY < 6 && autoFocusEnabled) {
                        viewfinderView.toggleLaser();
                        autoFocusEnabled = false;
                    }
                } else if (-4 <= orientationX & orientationX <= 4) { //如果在竖直扫描界限内
                    if (6 <= orientationY & orientationY <= 9 & !autoFocusEnabled) {
                        viewfinderView.toggleLaser();
                        autoFocusEnabled = true;
                    }
                }
            }
        });
    }


	@SuppressWarnings("unchecked")
    public Result decodeBitmap(Bitmap bitmap){
		Result result = null;
		if (bitmap == null){
			return null;
		}
		// Only the character-set hint is given, fixed to UTF-8.
		HashMap hints = new HashMap();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

		// One ARGB int per pixel, width * height in all, read row by row with a stride equal to
		// the width.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource rgbLum = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(rgbLum));
		QRCodeReader readers = new QRCodeReader();

		// Any failure, including finding no QR code, leaves result null. Callers get null both for
		// a null bitmap and for an unreadable one.
		try {
			result = readers.decode(bitmap1,hints);
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * With no handler yet, the result is stored. Once a handler exists, the new or stored result
	 * is sent as decode_succeeded and then cleared. initCamera calls this with nulls to flush a
	 * stored result.
	 */
	private void onDecodeResult(Bitmap bitmap, Result result){
		if (captureHandler == null) {
			lastResult = result;
		} else {
			if (result != null) {
				lastResult = result;
			}
			if (lastResult != null) {
				Message message = Message.obtain(captureHandler, R.id.decode_succeeded, lastResult );
				captureHandler.sendMessage(message);
			}
			lastResult = null;
		}
	}
	/***
	 * 扫描到二维码，判断是否为文件分享
	 */
	public void onResultDecoded(Result rawResult, Bitmap barcode, float scaleFactor) {
		// The scan timer is paused before either path below.
		timer.pause();
		String sk = "";
		// sk is everything after the first "sk=", and only when that text sits past index 0.
		// "...?sk=ab12" gives "ab12", while text that starts with "sk=" leaves sk empty.
		int start = rawResult.getText().indexOf("sk=");
		if(start>0){
			sk = rawResult.getText().substring(start+"sk=".length());
		}
		// Text that starts with neither share-link prefix is shown in a dialog instead of being
		// requested.
		if(!rawResult.getText().startsWith("http://cloudsit.share.example")&&!rawResult.getText().startsWith("http://cloud.share.example")){
			showResultDialog(rawResult.getText());
		}else{
	    	Bundle params = new Bundle();
	    	params.putString("sk", sk);
			progressDialog.show();
			shareKey = sk;
			// no code was submitted for this link yet
			verifyCode = null;
			// onEvent dismisses the progress dialog shown above.
			HomeActions.loadScan(CaptureActivity.this, params);
		}

	}

	/**
	 * Initializes the camera and starts the handler to begin previewing.
	 * 
	 * @param surfaceHolder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// A surface callback that arrives after the camera was already opened returns here without
		// building a second handler.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// onPause and onResume both null captureHandler, so a new handler is built on each
			// resume.
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}
			onDecodeResult(null, null);
		} catch (IOException ioe) {
			// Both catch blocks log the error and show the same camera error dialog.
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	final void showResultDialog(String sk) {
		String textFormat = getResources().getString(R.string.qr_dialog_text);
		// The decoded text fills the format placeholder of qr_dialog_text.
		String text = String.format(textFormat, sk);

		RetryScanPromptListener negativeListener = new RetryScanPromptListener(this);
		VisitUrlListener positiveListener = new VisitUrlListener(this, sk);
		// The button label comes from R.string.visit. The positive listener receives the decoded
		// text.
		String cancel = getResources().getString(R.string.visit);
		String result = getResources().getString(R.string.qr_result);
		DialogUtil.createDialogWithButtons(this, result, text, cancel,
				negativeListener, positiveListener).show();

	}

	private void showCameraError() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(getString(R.string.app_name));
		alertBuilder.setMessage(getString(R.string.msg_camera_framework_bug));
		// The same listener type handles both the OK button and a cancel.
		alertBuilder.setPositiveButton(R.string.btn_ok,
				new CameraErrorListener(this));
		alertBuilder.setOnCancelListener(new CameraErrorListener(this));
		alertBuilder.show();
	}

	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Focus and camera keys are consumed with no action.
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		// The volume keys drive the torch instead of the volume: up turns it on, down turns it
		// off.
		case KeyEvent.KEYCODE_VOLUME_UP:
			cameraManager.setTorch(true);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cameraManager.setTorch(false);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.album_item, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.album) {
			// Opens the photo picker without its camera option. The pick returns to
			// onActivityResult, which ignores request code 0 and checks only RESULT_OK.
			Intent intent = new Intent(this, LocalPhotoActivity.class);
			intent.putExtra("is_need_camera", false);
			intent.putExtra("is_select_photo_param", true);

			startActivityForResult(intent, 0);
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the scan timer, the orientation timer and the sensor listener that onCreate
		// started.
		timer.destroy();
		orientationTimer.cancel();
		sensorManager.unregisterListener(sensorListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The handler is quit and dropped first. restartPreviewDelayed then schedules nothing, and
		// onDecodeResult stores results instead of sending them.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		timer.stop();
		ambientLightManager.stop();
		beepManager.close();
		cameraManager.closeDriver();
		// Without a surface, the callback added in onResume is still registered. Removing it keeps
		// the next onResume from adding it a second time.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is made on each resume, since onPause closed the previous driver.
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraController(cameraManager);

		captureHandler = null;
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		beepManager.updatePrefs();
		ambientLightManager.start(cameraManager);
		timer.start();
		// Read when initCamera builds CaptureHandler. DecodeThread treats null formats as an
		// empty set.
		decodeFormats = null;
		// In the hasSurface branch, initCamera has already run above. That handler was therefore
		// built with the values left by the previous resume.
		characterSet = "UTF-8";
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here. initCamera then throws IllegalStateException.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Lets the next surfaceCreated initialize the camera again.
		hasSurface = false;
	}

	public void restartPreviewDelayed(long delayMS) {
		// Without a handler, for example while paused, no restart is scheduled, but the viewfinder
		// is still shown.
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview,
					delayMS);
		}
		showViewfinder();
	}

	public void showPrivateShareDialog(SuningNetDiskActivity activity) {
		// The EditText collects the extraction code. The yes-labelled negative button passes it to
		// ExtractCodeConfirmListener, and the no-labelled positive button goes to
		// RetryScanDialogListener.
		View v = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text,null);
		final EditText editText = (EditText) v.findViewById(R.id.input);
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.private_share);
		builder.setCustomView(v);
		builder.setNegativeButton(R.string.yes, new ExtractCodeConfirmListener(this, editText, activity));
		builder.setPositiveButton(R.string.no, new RetryScanDialogListener(this));
		final AlertDialog2 dialog = builder.create();
		dialog.show();

		// The editor action listener is attached after show() and receives the dialog as well.
		editText.setOnEditorActionListener(new ExtractCodeEditorListener(this, editText, activity, dialog));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The path of the picked photo is handed to DecodePhotoTask.
			String filePath = data.getStringExtra("select_photo_path_param");
			new DecodePhotoTask(this).execute(filePath);
		}
	}

	@Override
	public void onEvent(int requestId, Object result) {
		// Dismissed first, on every outcome.
		progressDialog.dismiss();
		if (result != null) {
			ApiResponse response = (ApiResponse) result;
			// This error code gets its own dialog showing share_link_disable_content. Its single
			// button is wired to RetryScanClickListener.
			if(response.getErrorCode()!=null&&response.getErrorCode().equals("pan_fileopt_0028_e")){
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.pan_fileopt_0028_e);
				builder.setMessage(R.string.share_link_disable_content);
				builder.setPositiveButton("知道了", new RetryScanClickListener(this));
				builder.create().show();
			}else{
				if (response.getPayload() != null) {
					// The payload is cast to ShareListResult, and its extraction-code flag decides
					// between the prompt and the file list.
					if (((ShareListResult) response.getPayload())
							.getNeedExtractCode()) {
						// verifyCode is null right after a scan, so the first prompt is plain. If
						// a code is set and extraction is still required, it is reported as wrong
						// and cleared for the next try.
						if (CaptureActivity.verifyCode == null) {
							showPrivateShareDialog(this);
						} else {
							showToast((CharSequence) "验证码输入错误");
							showPrivateShareDialog(this);
							verifyCode = null;
						}

					} else {
						List<FileInfo> dataList = ((ShareListResult) response
								.getPayload()).getList();
						// An empty list gives a toast. Otherwise the list and shareKey go to
						// QRShareListActivity.
						if (dataList.size() == 0) {
							showToast((CharSequence) "无分享内容");
						} else {
							Intent intent = new Intent(this,
									QRShareListActivity.class);
							// The cast holds for the ArrayList that ShareListResult builds.
							intent.putParcelableArrayListExtra("file_list", (ArrayList<? extends Parcelable>) dataList);
							intent.putExtra("sk", shareKey); // 分享链接
							startActivity(intent);
						}
					}
				} else {
					showToast(R.string.request_error);
				}
			}
		} else {
			showToast(R.string.request_error);
		}

	}

}
