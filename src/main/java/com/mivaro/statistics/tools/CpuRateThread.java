package com.mivaro.statistics.tools;

/**
 * 会话进行中每分钟采样一次应用的 CPU 和内存占比，存入 StatisticsService.runDataList
 */
class CpuRateThread extends Thread {
	private static final long INTERVAL = 60000L;
	final StatisticsService service;

	CpuRateThread(StatisticsService service, byte unused) {
		this.service = service;
	}

	@Override
	public void run() {
		while (service.active) {
			long start = System.currentTimeMillis();
			long totalBefore = StatisticsService.getTotalCpuTime();
			long appBefore = StatisticsService.getAppCpuTime();
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
			if (!service.active) {
				break;
			}
			long totalDelta = StatisticsService.getTotalCpuTime() - totalBefore;
			long appDelta = StatisticsService.getAppCpuTime() - appBefore;
			float cpuRate = totalDelta > 0 ? appDelta * 100f / totalDelta : 0f;
			StatisticsService.collectAppMemory(service);
			StatisticsService.collectSystemMemory(service, service.context);
			float memoryRate = 0f;
			try {
				float total = Float.parseFloat(service.totalMemory);
				if (total > 0) {
					// appMemory 和 totalMemory 都以 kB 计
					memoryRate = service.appMemory * 100f / total;
				}
			} catch (Exception e) {
			}
			float duration = (System.currentTimeMillis() - start) / 1000f;
			StatisticsService.runDataList.add(new RunData(cpuRate, memoryRate, service.context.getClass().getSimpleName(), duration));
		}
	}
}
