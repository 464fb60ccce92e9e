package com.mivaro.netdisk.ui.QR.camera;

import android.content.SharedPreferences;

/**
 * Torch (front light) setting of the scanner: always on, by the light sensor, or off.
 */
public enum TorchMode {

	ON, AUTO, OFF;

	public static final String KEY_TORCH_MODE = "preferences_front_light_mode";

	/**
	 * Reads the setting; OFF when it is missing or unknown.
	 */
	public static TorchMode fromPreferences(SharedPreferences prefs) {
		String value = prefs.getString(KEY_TORCH_MODE, OFF.toString());
		for (TorchMode mode : values()) {
			if (mode.toString().equals(value)) {
				return mode;
			}
		}
		return OFF;
	}
}
