/*
 * Re-sends the business-stats records whose ids are listed, comma-separated, under "sendQueue",
 * then rewrites that list so it holds only the ids that failed. Each record passes through the
 * processor's pendingDeviceInfo and pendingExtraJson fields, which are emptied after its upload.
 */
package com.mivaro.statistics;

import java.util.ArrayList;
import java.util.List;

class BusinessQueueResendThread extends Thread {
	final StatisticsProcessor processor;

	BusinessQueueResendThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		// 依次发送队列里的数据
		String[] sendIds = processor.store.getValue(
				"sendQueue").split(",");
		String[] blnResult = new String[sendIds.length];
		for (int subi = 0; subi < sendIds.length; subi++) {
			String strSendData = processor.store
					.getValue(sendIds[subi]);
			if (strSendData != null && !strSendData.equals("")) {
				// saveUseData stores deviceInfo + "!@!" + extraJson; when extraJson was empty,
				// split returns a single element, hence the length check below.
				String[] array = strSendData.split("!@!");
				processor.pendingDeviceInfo = array[0];
				if (array.length == 1) {
					processor.pendingExtraJson = "";
				} else {
					processor.pendingExtraJson = strSendData
							.split("!@!")[1];
				}
				String response = StatisticsProcessor.instance.uploader
						.uploadBusinessStats(
								processor.pendingDeviceInfo,
								processor.pendingExtraJson,
								processor.serverUrl);
				processor.pendingDeviceInfo = "";
				processor.pendingExtraJson = "";
				// Only "true" or "true\n" counts as success, and success deletes that record's own
				// key.
				if (response.equals("true")
						|| response.equals("true\n")) {
					blnResult[subi] = "true";
					StatisticsProcessor.instance.store
							.removeValue(sendIds[subi]);
				} else {
					blnResult[subi] = "false";
				}
			} else {
				// A missing or empty record counts as sent, so its id is dropped from the queue.
				blnResult[subi] = "true";
			}

		}
		// The queue is read again and matched to results by position, which keeps ids appended
		// during the uploads: results [true,false] against "send_id_1,send_id_2,send_id_3" leave
		// "send_id_2,send_id_3".
		String allSendQueue = processor.store
				.getValue("sendQueue");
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
				"sendQueue", newQueueIds);
	}
}
