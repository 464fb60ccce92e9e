/*
 * Copies the first three axis values of each sensor reading into CaptureActivity's static
 * orientation fields. The int cast truncates toward zero, so 9.8 becomes 9 and -0.7 becomes 0;
 * accuracy changes are ignored.
 */
package com.mivaro.netdisk.ui.QR;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class CaptureOrientationListener implements SensorEventListener {

    final CaptureActivity captureActivity;

    CaptureOrientationListener(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        CaptureActivity.orientationX = (int) event.values[SensorManager.DATA_X];
        CaptureActivity.orientationY = (int) event.values[SensorManager.DATA_Y];
        CaptureActivity.orientationZ = (int) event.values[SensorManager.DATA_Z];
    }
}
