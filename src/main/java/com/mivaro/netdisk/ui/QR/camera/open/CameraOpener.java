package com.mivaro.netdisk.ui.QR.camera.open;

import android.hardware.Camera;

/**
 * Camera open interface
 */
public interface CameraOpener {
  
  /**
   * open Camera
   * @return Camera
   */
  Camera openCamera();

}
