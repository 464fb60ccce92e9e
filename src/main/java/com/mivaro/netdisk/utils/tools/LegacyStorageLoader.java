package com.mivaro.netdisk.utils.tools;

import android.os.Environment;

import java.util.HashMap;

/**
 * API 14 以前的存储卡：只有 Environment 给出的外部存储，作为内置存储返回
 */
public class LegacyStorageLoader implements VolumeProvider {

	@Override
	public HashMap<String, StorageVolumeInfo> getVolumes() {
		HashMap<String, StorageVolumeInfo> sdCards = new HashMap<String, StorageVolumeInfo>();
		StorageVolumeInfo info = new StorageVolumeInfo();
		info.setMountPoint(Environment.getExternalStorageDirectory().getAbsolutePath());
		info.setMounted(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
		sdCards.put("internal", info);
		return sdCards;
	}
}
