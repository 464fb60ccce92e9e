package com.mivaro.statistics.tools;

/**
 * 每分钟执行一次监控任务的后台线程
 */
class MonitorTaskThread extends Thread {
	private static final long INTERVAL = 60000L;
	final MonitorTask task;

	MonitorTaskThread(MonitorTask task) {
		this.task = task;
		setName("monitor_task_thread");
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
			task.run();
		}
	}
}
