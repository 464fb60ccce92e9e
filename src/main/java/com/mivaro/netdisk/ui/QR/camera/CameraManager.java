package com.mivaro.netdisk.ui.QR.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.mivaro.netdisk.ui.QR.camera.open.GingerbreadCameraOpener;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera, runs its preview and hands single preview frames to the decoder. The framing
 * rect is a centred square of 5/8 of the shorter screen side.
 */
@SuppressWarnings("deprecation")
public final class CameraManager implements CameraController, Camera.PreviewCallback {

	private static final int MIN_FRAME_SIDE = 240;
	private static final int MAX_FRAME_SIDE = 900;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	// the decoder's handler and message for the next preview frame; null when none is wanted
	private Handler previewHandler;
	private int previewMessage;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Opens the camera and draws its preview into the given surface.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = new GingerbreadCameraOpener().build().openCamera();
			if (theCamera == null) {
				throw new IOException("No camera");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);

		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		screenResolution = new Point();
		display.getSize(screenResolution);
		Camera.Parameters parameters = theCamera.getParameters();
		Camera.Size previewSize = parameters.getPreviewSize();
		if (previewSize != null) {
			cameraResolution = new Point(previewSize.width, previewSize.height);
		} else {
			cameraResolution = new Point(screenResolution);
		}
		if (TorchMode.fromPreferences(PreferenceManager.getDefaultSharedPreferences(context)) == TorchMode.ON) {
			setTorch(true);
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what, with the frame bytes as obj and its
	 * width and height as arg1 and arg2.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera theCamera) {
		Handler handler;
		synchronized (this) {
			handler = previewHandler;
			previewHandler = null;
		}
		if (handler != null && cameraResolution != null) {
			Message message = handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
		}
	}

	@Override
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			side = Math.max(MIN_FRAME_SIDE, Math.min(MAX_FRAME_SIDE, side));
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The framing rect in preview-frame coordinates, kept inside the frame.
	 */
	synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect framing = getFramingRect();
			if (framing == null || cameraResolution == null) {
				return null;
			}
			Rect rect = new Rect(framing);
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			rect.intersect(0, 0, cameraResolution.x, cameraResolution.y);
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	@Override
	public synchronized void setTorch(boolean on) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		List<String> supported = parameters.getSupportedFlashModes();
		if (supported != null && supported.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/**
	 * The part of a preview frame inside the framing rect, or null while the camera is not open.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null || rect.isEmpty()) {
			return null;
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
