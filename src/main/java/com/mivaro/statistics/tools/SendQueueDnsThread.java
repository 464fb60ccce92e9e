package com.mivaro.statistics.tools;

/**
 * 重发 DNS 队列 senddns（sys_data、dns_data），和 sendData 一样随自定义数据上传
 */
class SendQueueDnsThread extends SendQueueThread {
	SendQueueDnsThread(StatisticsService service) {
		super(service, "sendQueuedns");
	}

	@Override
	boolean send(String payload) {
		return StatisticsService.isSent(service.dataUploader.uploadCustom(field(payload, "sys_data"),
				field(payload, "dns_data"), service.url));
	}
}
