package com.mivaro.statistics.tools;

/**
 * 重发自定义数据队列 sendQueuecus（sys_data、custom_data）
 */
class SendQueueCusThread extends SendQueueThread {
	SendQueueCusThread(StatisticsService service) {
		super(service, "sendQueuecus");
	}

	@Override
	boolean send(String payload) {
		return StatisticsService.isSent(service.dataUploader.uploadCustom(field(payload, "sys_data"),
				field(payload, "custom_data"), service.url));
	}
}
