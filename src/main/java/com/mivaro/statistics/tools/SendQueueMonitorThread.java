package com.mivaro.statistics.tools;

/**
 * 重发 BS 队列 sendQueueMonitor（"BS设备信息!@!BS数据"）
 */
class SendQueueMonitorThread extends SendQueueThread {
	SendQueueMonitorThread(StatisticsService service) {
		super(service, "sendQueueMonitor");
	}

	@Override
	boolean send(String payload) {
		String[] parts = payload.split("!@!");
		String typeData = parts.length > 1 ? parts[1] : "";
		return StatisticsService.isSent(service.dataUploader.uploadBusinessStats(parts[0], typeData, service.url));
	}
}
