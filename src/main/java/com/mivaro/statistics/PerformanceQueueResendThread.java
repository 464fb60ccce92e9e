/*
 * Re-sends the performance records queued under "sendQueuesys". Each is split into system, run,
 * HTTP and performance parts, which travel through the processor's four pending fields into
 * uploadPerformance. Ids whose upload fails are written back as the new queue, and those that
 * succeed lose their stored record.
 */
package com.mivaro.statistics;

import java.util.ArrayList;
import java.util.List;

class PerformanceQueueResendThread extends Thread {
	final StatisticsProcessor processor;

	PerformanceQueueResendThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		// 依次发送队列里的数据
		String[] sendIds = processor.store.getValue(
				"sendQueuesys").split(",");
		String[] blnResult = new String[sendIds.length];
		for (int subi = 0; subi < sendIds.length; subi++) {
			String strSendData = processor.store
					.getValue(sendIds[subi]);
			if (strSendData != null && !strSendData.equals("")) {
				// saveSysDataToFile joins the four parts as
				// "sys_data:...;run_data:...;http_data:...;perf_data:...", so indexes 0 to 3 map
				// to them once each prefix is stripped.
				String[] sysrundata = strSendData.split(";");
				processor.pendingSysData = sysrundata[0].replace("sys_data:",
						"");
				processor.pendingRunData = sysrundata[1].replace("run_data:",
						"");
				processor.pendingHttpData = sysrundata[2].replace("http_data:",
						"");
				processor.pendingPerfData = sysrundata[3].replace("perf_data:",
						"");
				String response = StatisticsProcessor.instance.uploader.uploadPerformance(
						processor.pendingSysData,
						processor.pendingRunData,
						processor.pendingHttpData,
						processor.pendingPerfData, processor.serverUrl);
				// The pending fields go back to empty before the next record is read.
				processor.pendingSysData = "";
				processor.pendingRunData = "";
				processor.pendingHttpData = "";
				processor.pendingPerfData = "";
				if (response.equals("true")
						|| response.equals("true\n")) {
					blnResult[subi] = "true";
					StatisticsProcessor.instance.store
							.removeValue(sendIds[subi]);
				} else {
					blnResult[subi] = "false";
				}
			} else {
				// A missing or empty record counts as sent, and its id is dropped.
				blnResult[subi] = "true";
			}

		}
		// The list is read again so that ids appended by saveSysDataToFile during this run, which
		// lie beyond the result array, are kept.
		String allSendQueue = processor.store
				.getValue("sendQueuesys");
		String[] queueIds = allSendQueue.split(",");
		@SuppressWarnings("rawtypes")
		List<String> failQueues = new ArrayList();
		for (int ai = 0; ai < queueIds.length; ai++) {
			if (ai < blnResult.length) {
				if (blnResult[ai].equals("false")) {
					failQueues.add(queueIds[ai]);
				}
			} else {
				failQueues.add(queueIds[ai]);
			}
		}
		String newQueueIds = "";
		for (int bi = 0; bi < failQueues.size(); bi++) {
			newQueueIds = newQueueIds + "," + failQueues.get(bi);
		}
		if (newQueueIds.length() != 0) {
			newQueueIds = newQueueIds.substring(1);
		}
		StatisticsProcessor.instance.store.putValue(
				"sendQueuesys", newQueueIds);
	}
}
