/*
 * Runs on the main looper. For a message with what == 1, it splits the "&"-joined String in obj
 * into three values, stores them on the processor, and saves them under the city, province and
 * latitudeAlongitude keys.
 */
package com.mivaro.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.util.Logger;

class StatisticsHandler extends Handler{
	
	final StatisticsProcessor processor;
	
	StatisticsHandler(StatisticsProcessor processor) {
		// 处理器可能在工作线程上创建，消息交给主线程处理
		super(Looper.getMainLooper());
		this.processor = processor;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.log("mhandler----handleMessage");
		if (msg.what == 1) {
			String text = (String) msg.obj;
			String[] values = text.split("&");
			// Only a split into exactly three parts overwrites the fields. Any other count keeps
			// the earlier values and saves those again.
			if (values.length == 3) {
				processor.spareA = values[0];
				processor.spareB = values[1];
				processor.osVersion = values[2];
			}
			// A null field or the literal text "null" becomes "", so "a&b&null" saves "a", "b" and
			// "".
			if (processor.spareA == null || processor.spareA.equals("null")) { // 城市
				processor.spareA = "";
			}
			if (processor.spareB == null || processor.spareB.equals("null")) {
				processor.spareB = "";
			}
			if (processor.osVersion == null || processor.osVersion.equals("null")) {
				processor.osVersion = "";
			}
			processor.store.putValue("city", processor.spareA);
			processor.store.putValue("province", processor.spareB);
			processor.store.putValue("latitudeAlongitude", processor.osVersion);
		} else {
			int pType = msg.what;
		}
	}
}
