package com.mivaro.statistics.tools;

/**
 * 一次监控：交给回调
 */
class MonitorTask implements Runnable {
	final MonitorCallback callback;

	MonitorTask(MonitorCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onMonitor();
	}
}
