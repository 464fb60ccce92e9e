package com.mivaro.statistics.tools;

/**
 * 会话开始且在线时，把设备信息头单独报给性能收集端
 */
class SysDataUploadThread extends Thread {
	final StatisticsService service;

	SysDataUploadThread(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.dataUploader.uploadPerformance(service.buildMonitorSysData(), "", "", "", service.url);
	}
}
