package com.mivaro.statistics.tools;

/**
 * 会话开始且在线时，把 BS 的设备信息头单独报给业务统计收集端
 */
class BsSysDataUploadThread extends Thread {
	final StatisticsService service;

	BsSysDataUploadThread(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.dataUploader.uploadBusinessStats(service.buildSysInfo(), "", service.url);
	}
}
