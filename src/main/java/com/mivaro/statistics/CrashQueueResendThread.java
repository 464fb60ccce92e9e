/*
 * Re-sends queued crash reports listed under "sendQueuecrash" with one uploadCrash call per id,
 * then keeps only the failed ids in the list. The crash part travels through
 * processor.pendingPayload, which is reset after each call.
 */
package com.mivaro.statistics;

import java.util.ArrayList;
import java.util.List;

class CrashQueueResendThread extends Thread {
	final StatisticsProcessor processor;

	CrashQueueResendThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		// 依次发送队列里的数据
		String[] sendIds = processor.store.getValue(
				"sendQueuecrash").split(",");
		String[] blnResult = new String[sendIds.length];
		for (int subi = 0; subi < sendIds.length; subi++) {
			String strSendData = processor.store
					.getValue(sendIds[subi]);
			if (strSendData != null && !strSendData.equals("")) {
				// saveCrashData writes records as "sys_data:<sys>;crash_data:<crash>"; the replace
				// calls strip those prefixes.
				String[] sysrundata = strSendData.split(";");
				String pendingSysData = sysrundata[0].replace("sys_data:", "");
				processor.pendingPayload = sysrundata[1].replace(
						"crash_data:", "");
				String response = StatisticsProcessor.instance.uploader.uploadCrash(
						pendingSysData, processor.pendingPayload,
						processor.serverUrl);
				processor.pendingPayload = "";
				if (response.equals("true")
						|| response.equals("true\n")) {
					blnResult[subi] = "true";
					StatisticsProcessor.instance.store
							.removeValue(sendIds[subi]);
				} else {
					blnResult[subi] = "false";
				}
			} else {
				// Ids with no stored record are treated as sent.
				blnResult[subi] = "true";
			}

		}
		// Reading the list again lets ids queued during the uploads survive, because positions
		// beyond the result array are always kept.
		String allSendQueue = processor.store
				.getValue("sendQueuecrash");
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
			// substring(1) removes the comma in front of the first kept id.
			newQueueIds = newQueueIds.substring(1);
		}
		StatisticsProcessor.instance.store.putValue(
				"sendQueuecrash", newQueueIds);
	}
}
