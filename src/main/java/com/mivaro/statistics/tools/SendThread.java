package com.mivaro.statistics.tools;

/**
 * 在自己的线程上上传本次的全部统计数据
 */
class SendThread extends Thread {
	final StatisticsService service;

	SendThread(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendData();
	}
}
