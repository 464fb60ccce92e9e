package com.mivaro.statistics.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 只保留最近若干条的队列，满了丢最早的一条
 */
public class MessageQueue<T> {
	private static final int CAPACITY = 20;
	private final LinkedList<T> items = new LinkedList<T>();

	public synchronized void offer(T item) {
		if (items.size() >= CAPACITY) {
			items.removeFirst();
		}
		items.addLast(item);
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	/** 按先后顺序的副本，toString 形如 [a, b] **/
	public synchronized List<T> getAll() {
		return new ArrayList<T>(items);
	}
}
