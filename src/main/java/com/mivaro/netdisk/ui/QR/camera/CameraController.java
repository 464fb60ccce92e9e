package com.mivaro.netdisk.ui.QR.camera;

import android.graphics.Rect;

/**
 * What the viewfinder and the light sensor need from the camera.
 */
public interface CameraController {

	/**
	 * The area of the screen the code must be in, or null while the camera is not open.
	 */
	Rect getFramingRect();

	void setTorch(boolean on);
}
