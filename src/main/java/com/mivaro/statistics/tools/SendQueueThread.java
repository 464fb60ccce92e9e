package com.mivaro.statistics.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 重发存下来的队列：索引键下是逗号分隔的条目键，每条依次上传，成功的删掉，
 * 失败的和发送期间新加的留在索引里。本类发业务统计队列 sendQueue（"设备信息!@!业务数据"）
 */
class SendQueueThread extends Thread {
	final StatisticsService service;
	private final String queueKey;

	SendQueueThread(StatisticsService service) {
		this(service, "sendQueue");
	}

	SendQueueThread(StatisticsService service, String queueKey) {
		this.service = service;
		this.queueKey = queueKey;
	}

	/** 上传一条，返回是否成功 **/
	boolean send(String payload) {
		String[] parts = payload.split("!@!");
		String typeData = parts.length > 1 ? parts[1] : "";
		return StatisticsService.isSent(service.dataUploader.uploadBusinessStats(parts[0], typeData, service.url));
	}

	/** 取 "名称:值!@!名称:值" 里某个名称的值，没有时为 "" **/
	static String field(String payload, String name) {
		for (String part : payload.split("!@!")) {
			if (part.startsWith(name + ":")) {
				return part.substring(name.length() + 1);
			}
		}
		return "";
	}

	@Override
	public void run() {
		String[] ids = service.cache.getValue(queueKey).split(",");
		boolean[] sent = new boolean[ids.length];
		for (int i = 0; i < ids.length; i++) {
			String payload = service.cache.getValue(ids[i]);
			if (payload == null || payload.equals("")) {
				// 内容已不在，算作发出
				sent[i] = true;
			} else if (send(payload)) {
				sent[i] = true;
				service.cache.removeValue(ids[i]);
			}
		}
		String[] current = service.cache.getValue(queueKey).split(",");
		List<String> left = new ArrayList<String>();
		for (int i = 0; i < current.length; i++) {
			if (current[i].equals("")) {
				continue;
			}
			if (i >= sent.length || !sent[i]) {
				left.add(current[i]);
			}
		}
		StringBuilder ids2 = new StringBuilder();
		for (String id : left) {
			if (ids2.length() > 0) {
				ids2.append(",");
			}
			ids2.append(id);
		}
		service.cache.putValue(queueKey, ids2.toString());
	}
}
