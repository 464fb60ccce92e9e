/*
 * Samples CPU and memory once a minute while processor.cpuRunning holds, and adds one
 * StatisticsInfo per interval to StatisticsProcessor.cpuSamples, which sendRunData averages when
 * the session ends. When HTTP records, requests or events pass 100, it starts a SessionSplitThread
 * to upload what has built up.
 */
package com.mivaro.statistics;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import com.mivaro.util.HttpRecordQueue;

public class CPURateThread extends Thread {
	final StatisticsProcessor processor;
	public CPURateThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		while (this.processor.cpuRunning) {
			try {
				String time = System.currentTimeMillis() + "";
				float cpuTimeOne = StatisticsProcessor.getCpuTotalTime();
				float idleTimeOne = getCpuIdleTime();
				float cpuTimeApp = StatisticsProcessor.getProcessCpuTime();
				this.processor.updateMemoryInfo();
				this.processor.readMemoryInfo(this.processor.context);
				Thread.sleep(60000);
				float cpuTimeTwo = StatisticsProcessor.getCpuTotalTime();
				float idleTimeTwo = getCpuIdleTime();
				float cpuTimeApp1 = StatisticsProcessor.getProcessCpuTime();
				// Both rates are tick deltas over the minute: a total delta of 6000, an idle delta
				// of 4500 and an app delta of 300 give an app rate of 5% and a system rate of 25%.
				float cpuTime = (cpuTimeApp1 - cpuTimeApp) * 100
						/ (cpuTimeTwo - cpuTimeOne);
				StatisticsInfo info = new StatisticsInfo(this.processor);
				info.setTime(time);
				info.setAppCpuRate(cpuTime);
				info.setTotalPss(this.processor.totalPss);
				info.setTotalMemory(this.processor.totalMemory);
				info.setCpuRate( 100 * ((cpuTimeTwo - cpuTimeOne) - (idleTimeTwo - idleTimeOne))
						/ (cpuTimeTwo - cpuTimeOne));
				// setSessionMode clears cpuRunning before interrupting, so a sample finished after
				// the session ended is dropped and the loop exits.
				if (this.processor.cpuRunning) {
					StatisticsProcessor.cpuSamples.add(info);
					int httpRecordCount = 0;
					synchronized (HttpRecordQueue.records) {// 获取队列长度
						httpRecordCount = HttpRecordQueue.records.size();
					}
					// 累计超过100条时拆分会话
					if (httpRecordCount > 100 || StatisticsProcessor.instance.requestCount > 100
							|| StatisticsProcessor.instance.eventCount > 100) {
						new SessionSplitThread(this).start();
					}
				} else {
					break;
				}
			} catch (InterruptedException e) {
				// An interrupt only cuts the sleep short; the loop condition then decides whether
				// sampling continues.
				Log.e("--InterruptedException--", "InterruptedException");
			}
		}
	}

	private static float getCpuIdleTime() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/stat"));
			// Splitting on runs of whitespace puts the idle counter of the aggregate "cpu" line at
			// index 4; any failure yields 0.
			String[] cols = reader.readLine().trim().split("\\s+");
			return Float.parseFloat(cols[4]);
		} catch (Exception e) {
			return 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
