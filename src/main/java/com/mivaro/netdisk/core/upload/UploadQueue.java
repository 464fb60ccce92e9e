/*
 * Wraps a PriorityBlockingQueue of pending uploads and releases them one at a time, letting take()
 * return only when the manager's runningTasks is empty.
 */
package com.mivaro.netdisk.core.upload;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 用于管理上传任务的队列
 */
class UploadQueue<E> {
	PriorityBlockingQueue<E> queue;

	final UploadManager manager;

	public UploadQueue(UploadManager manager) {
		this.manager = manager;
		queue = new PriorityBlockingQueue<E>();
	}

	/**
	 * 没有正在运行的任务时取出队首任务，否则每秒重试
	 */
	public E take() {
		// Checks once a second; it never returns null, and an interrupt only prints a trace before
		// the loop continues.
		while (true) {
			if (manager.runningTasks.size() < 1) {
				E task = queue.poll();
				if (task != null) {
					return task;
				}
			}
			try {
				UploadManager.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	public void enqueue(E item) {
		queue.add(item);
	}

	public PriorityBlockingQueue<E> getQueue() {
		return queue;
	}

	public boolean contains(E item) {
		return queue.contains(item);
	}

	public boolean remove(E item) {
		return queue.remove(item);
	}

}
