package com.mivaro.netdisk.ui.QR.camera.open;

import com.mivaro.netdisk.ui.QR.common.InterfaceProvider;

/**
 * Provides the proper {@link CameraOpener} implementation for a device.
 */
public final class GingerbreadCameraOpener extends InterfaceProvider<CameraOpener> {

  public GingerbreadCameraOpener() {
    // DefaultCameraOpener is handed to the provider here, next to the implementation registered
    // below by class name.
    super(CameraOpener.class, new DefaultCameraOpener());
    // The class is named only as a string, so the compiler does not check it; renaming or moving
    // that class breaks this registration.
    registerImplementation(9, "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
  }
  
}
