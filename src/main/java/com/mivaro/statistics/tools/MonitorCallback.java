package com.mivaro.statistics.tools;

/**
 * 监控任务每次触发时做的事：会话进行中时刷新 Wi-Fi 信号强度，并把 IPC 计数清零
 */
class MonitorCallback {
	final StatisticsService service;

	MonitorCallback(StatisticsService service, byte unused) {
		this.service = service;
	}

	void onMonitor() {
		if (service.active) {
			StatisticsService.collectWifiStrength(service);
			StatisticsService.resetIpcCount(service);
		}
	}
}
