package com.mivaro.netdisk.core.download;

import java.util.LinkedHashSet;

/**
 * 当前批次的任务集合，通知栏的计数由它统计。一个任务只记一次(按equals)，保持加入顺序
 */
public class TaskStore<T> extends LinkedHashSet<T> {

	private static final long serialVersionUID = 1L;

}
