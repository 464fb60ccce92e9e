package com.mivaro.netdisk.config;

import com.mivaro.netdisk.SuningNetDiskApplication;

import java.io.File;

/**
 * 拍照时相机写入照片的位置（缓存目录下）
 */
public class ApiConfig {
	public static String getCameraImagePath() {
		return SuningNetDiskApplication.getInstance().getSettings().getCachePath() + File.separator + "camera.jpg";
	}
}
