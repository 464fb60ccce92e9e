package com.mivaro.netdisk.utils.tools;

import java.util.HashMap;

public interface VolumeProvider {

	/**
	 * Note: 位置0 内置存储，位置1 外置存储
	 */
	public HashMap<String, StorageVolumeInfo> getVolumes();	
}
