/*
 * Switches the camera torch from light-sensor readings while scanning. start stores the camera
 * controller. It registers this object for readings only when the saved torch preference is AUTO
 * and the device has a light sensor. Each reading then turns the torch on or off through the
 * controller. stop unregisters and clears both references, but only when a sensor was registered.
 */
package com.mivaro.netdisk.ui.QR;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.mivaro.netdisk.ui.QR.camera.CameraController;
import com.mivaro.netdisk.ui.QR.camera.TorchMode;

/**
 * Detects ambient light and switches on the front light when very dark, and off
 * again when sufficiently light.
 */
final class AmbientLightManager implements SensorEventListener {

    private final Context context;
    private CameraController cameraController;
    private Sensor lightSensor;

    AmbientLightManager(Context context) {
        this.context = context;
    }

    void stop() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraController = null;
            lightSensor = null;
        }
    }

    /**
     * The controller is stored even when no listener is registered; onSensorChanged then never
     * runs, so the torch is left as it is.
     */
    void start(CameraController cameraController) {
        this.cameraController = cameraController;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (TorchMode.fromPreferences(sharedPrefs) == TorchMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float ambientLightLux = sensorEvent.values[0];
        if (cameraController != null) {
            // Two thresholds give hysteresis: 30 lux turns the torch on, 600 lux turns it off, and
            // 200 lux changes nothing, so readings near one edge cannot make it flicker.
            if (ambientLightLux <= 45.0f) {
                cameraController.setTorch(true);
            } else if (ambientLightLux >= 450.0f) {
                cameraController.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

}
