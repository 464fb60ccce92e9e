/*
 * Opens a camera with Camera.open(); the provider class in this package passes an instance as its
 * default.
 */
package com.mivaro.netdisk.ui.QR.camera.open;

import android.hardware.Camera;

/**
 * default camera opener class
 */
final class DefaultCameraOpener implements CameraOpener {

  @SuppressWarnings("deprecation")
  @Override
  public Camera openCamera() {
    return Camera.open();
  }
  
}
