/*
 * Runs the download queue as one background thread. Add and resume calls record DownloadTaskInfo
 * objects in downloadInfos and push them onto a TaskQueue. run() takes each one, wraps it in a
 * FileDownloadTask or ShareFileDownloadTask, executes it on a cached pool, and keeps it in
 * downloadingTasks so that pause, remove and stop calls can cancel it. Each status change is
 * announced by posting a Message, whose obj is a DownloadTaskInfo array, to a handler on a
 * separate HandlerThread. getInstance must come before startManager, and closeManager2 tears
 * everything down and drops the singleton.
 */
package com.mivaro.netdisk.core.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理器
 *
 */
public class DownloadManager extends Thread {

    /**
     * Lets startManager call Thread.start at most once per instance. run() also checks it before
     * each take, and closeManager2 sets it back to false.
     */
    private boolean started = false;
    /**
     * A cached pool creates a thread whenever none is idle, so each job taken by run() starts
     * without waiting for a free worker.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every task the manager knows, in insertion order. Pause, resume and retry find tasks here by
     * equals and change the stored instance.
     */
    private List<DownloadTaskInfo> downloadInfos = Collections.synchronizedList(new ArrayList<DownloadTaskInfo>());
    private TaskQueue<DownloadTaskInfo> queue = new TaskQueue<DownloadTaskInfo>(this);
    /**
     * Every job that run() has started. Only closeManager2 clears it, so the thread count shown by
     * toString keeps growing over the life of the instance.
     */
    List<DownloadTask> executedTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * Running jobs keyed by their task info. run() adds each entry before the job executes, and
     * pause, remove, stop and Wi-Fi disconnect calls remove entries and cancel those jobs.
     */
    Map<DownloadTaskInfo, DownloadTask> downloadingTasks = Collections.synchronizedMap(new HashMap<DownloadTaskInfo, DownloadTask>());
    /**
     * Tasks counted by getTipCounts. It is cleared when a new batch arrives while nothing is
     * waiting or running, and on every Wi-Fi reconnect.
     */
    TaskStore<DownloadTaskInfo> tipInfos = new TaskStore<DownloadTaskInfo>();

    private static DownloadManager instance;
    TaskListener<DownloadTaskInfo> listener;
    List<ResultHandler<DownloadTaskInfo>> observers = Collections.synchronizedList(new ArrayList<ResultHandler<DownloadTaskInfo>>());

    private HandlerThread handlerThread = new HandlerThread("DownloadManager");

    /**
     * The handler thread must be started before getLooper is called. The handler has to exist here
     * because every state-changing method posts through it.
     */
    private DownloadManager() {
        handlerThread.start();
        handler = new DownloadMessageHandler(this, handlerThread.getLooper());
    }

    /**
     * Message.obj carries arrays, so the set is copied into an array of the same size.
     */
    private DownloadTaskInfo[] setToArray(Set<DownloadTaskInfo> set) {
        DownloadTaskInfo[] tasks = new DownloadTaskInfo[set.size()];
        set.toArray(tasks);
        return tasks;
    }

    /**
     * Creates the manager on the first call. After release(), the next call builds a new instance
     * with its own handler thread.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Only clears the static reference; this thread, the pool and the handler thread keep running.
     */
    public static void release() {
        instance = null;
    }

    public static boolean isReleased() {
        return instance == null;
    }

    private Handler handler;

    private DownloadTaskInfo[] listToArray(List<DownloadTaskInfo> list) {
        DownloadTaskInfo[] tasks = new DownloadTaskInfo[list.size()];
        list.toArray(tasks);
        return tasks;
    }

    /**
     * The contains check and the add share the list lock, so two concurrent calls cannot register
     * one observer twice.
     */
    public void addObserver(ResultHandler<DownloadTaskInfo> observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * Example: three finished tasks remain in tipInfos and nothing is waiting or running, so they
     * are dropped and getTipCounts starts from zero for the new task. The task is queued whatever
     * its status, and message 10 announces it.
     */
    public synchronized void addTask(final DownloadTaskInfo downloadInfo) {
        if (getActiveTaskCount() == 0) {
            tipInfos.clear();
        }
        downloadInfos.add(downloadInfo);
        tipInfos.add(downloadInfo);
        queue.enqueue(downloadInfo);
        Message message = handler.obtainMessage(10);
        message.obj = new DownloadTaskInfo[]{
                downloadInfo
        };
        handler.sendMessage(message);
        LogUtil.logInfo("DownloadManager", "Add downloadInfo");
    }

    /**
     * 统计下载成功时报否
     */
    public void reportDownloadResult(DownloadTaskInfo taskInfo, boolean success) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("opt", "download");
        map.put("file", taskInfo.getTempFilePath());
        if (success) {
            map.put("result", 0);
            map.put("msg", "下载成功");
        } else {
            map.put("result", 1);
            map.put("msg", SuningNetDiskApplication.getInstance().getApplicationContext().getString(taskInfo.getStatusText()));
        }
        StatisticsProcessor.onEvent("biz", "usrmsg", map);
    }

    public void setListener(TaskListener<DownloadTaskInfo> listener) {
        this.listener = listener;
    }

    /**
     * The parameter hides the field, so the field is reached through this. Every given task is
     * stored and counted, but only tasks with status 3, 1 or 7 are queued. Message 10 carries the
     * whole given list.
     */
    public synchronized void addTasks(List<DownloadTaskInfo> downloadInfos) {
    	if(getActiveTaskCount() == 0){
    		tipInfos.clear();
    	}

        LogUtil.logInfo("DownloadManager", "Add downloadInfos");
        tipInfos.addAll(downloadInfos);
        this.downloadInfos.addAll(downloadInfos);
        for (DownloadTaskInfo taskInfo : downloadInfos) {
            if (taskInfo.getStatus() == 3
                    || taskInfo.getStatus() == 1
                    || taskInfo.getStatus() == 7) {
                queue.enqueue(taskInfo);
            }
        }

        Message message = handler.obtainMessage(10);
        message.obj = listToArray(downloadInfos);
        handler.sendMessage(message);
    }

    /**
     * 停止执行操作
     *
     * @param message 是否发消息给主界面变化，UI通知
     */
    public synchronized void stopAllTasks(boolean message) {
        // Waiting tasks are collected before running ones, and the LinkedHashSet lists a task
        // found in both places once. Running jobs are always cancelled and forgotten. Statuses
        // become 2 and message 8 is posted only when message is true; closeManager2 passes false.
        Set<DownloadTaskInfo> taskList = new LinkedHashSet<DownloadTaskInfo>();
        taskList.addAll(queue.getQueue());
        queue.getQueue().clear();

        DownloadTask job;
        // Iterating the key set of a synchronized map requires holding the map's lock by hand.
        synchronized (downloadingTasks) {
            for (DownloadTaskInfo taskInfo : downloadingTasks.keySet()) {
                job = downloadingTasks.get(taskInfo);
                job.setCancelled(true);
                taskList.add(job.getInfo());
            }
            downloadingTasks.clear();
        }
        if (message) {
            for (DownloadTaskInfo taskInfo : taskList) {
                taskInfo.setStatus(2);
            }
            Message message1 = handler.obtainMessage(8);
            message1.obj = setToArray(taskList);
            handler.sendMessage(message1);
            LogUtil.logDebug("DownloadManager", this.toString());
        }
    }

    public void removeObserver(ResultHandler<DownloadTaskInfo> observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * As in addTasks, the parameter hides the field, so message 11 carries the given list. Each
     * task leaves the queue, the running map and downloadInfos, and gets status 5.
     */
    public synchronized void removeTasks(List<DownloadTaskInfo> downloadInfos) {
        for (DownloadTaskInfo downloadInfo : downloadInfos) {
            if (queue.contains(downloadInfo)) {
                queue.remove(downloadInfo);
            }
            DownloadTask job = downloadingTasks.remove(downloadInfo);
            if (job != null) {
                job.setCancelled(true);
            }
            this.downloadInfos.remove(downloadInfo);
            downloadInfo.setStatus(5);
        }

        Message message = handler.obtainMessage(11);
        message.obj = listToArray(downloadInfos);
        handler.sendMessage(message);
    }

    /**
     * 暂停任务
     */
    public synchronized boolean pauseTask(DownloadTaskInfo downloadInfo) {
        // Dequeuing and cancelling happen before the lookup. Even when false is returned, the task
        // is already out of the queue and the running map. Status 2 is set on the instance stored
        // in downloadInfos, which may be a different object that equals the argument.
        if (queue.contains(downloadInfo)) {
            queue.remove(downloadInfo);
        }

        DownloadTask job = downloadingTasks.remove(downloadInfo);
        if (job != null) {
            job.setCancelled(true);
        }

        int index = downloadInfos.indexOf(downloadInfo);
        if (index >= 0) {
            DownloadTaskInfo taskInfo = downloadInfos.get(index);
            taskInfo.setStatus(2);

            Message message = handler.obtainMessage(8);
            message.obj = new DownloadTaskInfo[]{
                    taskInfo
            };
            handler.sendMessage(message);
        } else {
            LogUtil.logDebug("DownloadManager", "任务出错，不在原始任务队列中");
            LogUtil.logDebug("DownloadManager", "pauseDownloadTask false,The task is " + job);
            return false;
        }
        return true;
    }

    public synchronized boolean resumeTask(DownloadTaskInfo downloadInfo) {
        // Only a stored task with status 2 is moved to 3, announced with message 8 and then
        // queued. Any other status, or a task not in downloadInfos, returns false with no change.
        int index = downloadInfos.indexOf(downloadInfo);
        if (index >= 0) {
            DownloadTaskInfo taskInfo = downloadInfos.get(index);
            if (taskInfo.getStatus() == 2) {
                taskInfo.setStatus(3);

                Message message = handler.obtainMessage(8);
                message.obj = new DownloadTaskInfo[]{
                        taskInfo
                };
                handler.sendMessage(message);
                queue.enqueue(taskInfo);
                return true;
            } else {
                LogUtil.logDebug("DownloadManager", "该任务状态信息未同步");
            }
        } else {
            LogUtil.logDebug("DownloadManager", "该任务信息不在任务信息列表中，应该出错啦");
        }
        LogUtil.logDebug("DownloadManager", "resumeDownloadTask return false,The task is " + downloadInfo);
        return false;
    }

    public void startManager() {
        // Calling start twice on a Thread throws IllegalThreadStateException, so repeat calls do
        // nothing. After closeManager2, obtain a new manager through getInstance instead of
        // starting this one again.
        if (!started) {
            LogUtil.logDebug("DownloadManager", "startManager");
            started = true;
            start();
        }
    }

    /**
     * 恢复下载
     */
    public synchronized boolean retryTask(DownloadTaskInfo downloadInfo) {
        // Same as resumeTask, except that it accepts status 6 or 8 instead of 2.
        int index = downloadInfos.indexOf(downloadInfo);
        if (index >= 0) {
            DownloadTaskInfo taskInfo = downloadInfos.get(index);
            if (taskInfo.getStatus() == 6 || taskInfo.getStatus() == 8) {
                taskInfo.setStatus(3);
                Message message = handler.obtainMessage(8);
                message.obj = new DownloadTaskInfo[]{
                        taskInfo
                };
                handler.sendMessage(message);
                queue.enqueue(taskInfo);
                return true;
            } else {
                LogUtil.logDebug("DownloadManager", "该任务状态信息未同步");
            }
        } else {
            LogUtil.logDebug("DownloadManager", "该任务信息不在任务信息列表中，应该出错啦");
        }
        LogUtil.logDebug("DownloadManager", "retryDownloadTask is return false,The task is " + downloadInfo);
        return false;
    }

    public void closeManager2() {
        LogUtil.logDebug("DownloadManager", "closeManager()");
        // started is cleared first so run() stops looping after its current take.
        // stopAllTasks(false) cancels jobs without changing statuses or posting. Quitting the
        // handler thread discards messages still pending, and release() lets getInstance build a
        // fresh manager.
        started = false;
        stopAllTasks(false);
        downloadInfos.clear();
        queue.queue.clear();
        downloadingTasks.clear();
        executedTasks.clear();
        tipInfos.clear();
        handlerThread.quit();
        observers.clear();
        release();
    }

    /**
     * 移除任务
     *
     * @param downloadInfo 资源
     */
    public synchronized void removeTask(DownloadTaskInfo downloadInfo) {
        // A task with status 4 stays in downloadInfos and is neither dequeued nor cancelled. In
        // every case its status becomes 5 and message 11 is posted for that task alone.
        if (downloadInfo.getStatus() != 4) {
            if (queue.contains(downloadInfo)) {
                queue.remove(downloadInfo);
            }

            DownloadTask tasktemp = downloadingTasks.remove(downloadInfo);
            if (tasktemp != null) {
                tasktemp.setCancelled(true);
            }
            this.downloadInfos.remove(downloadInfo);
        }
        downloadInfo.setStatus(5);
        Message message = handler.obtainMessage(11);
        message.obj = new DownloadTaskInfo[]{
                downloadInfo
        };
        handler.sendMessage(message);

    }

    public synchronized boolean onWifiDisconnected() {
        // Works like stopAllTasks(true), except that stopped tasks get status 7, the value
        // onWifiConnected and pauseWifiWaitingTasks look for. It always returns true.
        Set<DownloadTaskInfo> taskList = new LinkedHashSet<DownloadTaskInfo>();
        taskList.addAll(queue.getQueue());
        queue.getQueue().clear();

        DownloadTask job;
        synchronized (downloadingTasks) {
            for (DownloadTaskInfo taskInfo : downloadingTasks.keySet()) {
                job = downloadingTasks.get(taskInfo);
                job.setCancelled(true);
                taskList.add(job.getInfo());
            }

            downloadingTasks.clear();
        }

        for (DownloadTaskInfo taskInfo : taskList) {
            taskInfo.setStatus(7);
        }

        Message message1 = handler.obtainMessage(8);
        message1.obj = setToArray(taskList);
        handler.sendMessage(message1);

        LogUtil.logInfo("DownloadManager", "wifiDisconnect");
        return true;
    }

    public synchronized boolean onWifiConnected() {
        Set<DownloadTaskInfo> taskList = new LinkedHashSet<DownloadTaskInfo>();
        // Moves each status-7 task back to 3, in downloadInfos order, and always clears tipInfos.
        // Message 8 is posted first, and then the tasks go straight into the queue's backing
        // collection rather than through enqueue.
        for (DownloadTaskInfo taskInfo : downloadInfos) {
            if (taskInfo.getStatus() == 7) {
                taskInfo.setStatus(3);
                taskList.add(taskInfo);
            }
        }

        tipInfos.clear();

        Message message1 = handler.obtainMessage(8);
        message1.obj = setToArray(taskList);
        handler.sendMessage(message1);

        queue.queue.addAll(taskList);
        LogUtil.logDebug("DownloadManager", "wifiConnect");
        return true;
    }

    public synchronized void pauseWifiWaitingTasks() {
        // Moves status-7 tasks to status 2 without queueing them. Message 8 is posted even when no
        // task matched.
        List<DownloadTaskInfo> taskList = new ArrayList<DownloadTaskInfo>();
        for (DownloadTaskInfo taskInfo : downloadInfos) {
            if (taskInfo.getStatus() == 7) {
                taskInfo.setStatus(2);
                taskList.add(taskInfo);
            }
        }

        Message message1 = handler.obtainMessage(8);
        message1.obj = listToArray(taskList);
        handler.sendMessage(message1);
        LogUtil.logDebug("DownloadManager", this.toString());
    }

    public synchronized void resumeAllTasks() {
        // Sets every task with status 2, 6 or 8 to 3 and adds it straight to the queue's backing
        // collection. Tasks already waiting or running are not touched.
        List<DownloadTaskInfo> taskList = new ArrayList<DownloadTaskInfo>();
        for (DownloadTaskInfo taskInfo : downloadInfos) {
            if (taskInfo.getStatus() == 2 || taskInfo.getStatus() == 6
                    || taskInfo.getStatus() == 8) {
                taskInfo.setStatus(3);
                taskList.add(taskInfo);
            }
        }

        Message message1 = handler.obtainMessage(8);
        message1.obj = listToArray(taskList);
        handler.sendMessage(message1);
        queue.getQueue().addAll(taskList);
        LogUtil.logDebug("DownloadManager", this.toString());
    }

    public List<DownloadTaskInfo> getDownloadInfos() {
        // Returns the live synchronized list, not a copy, so callers iterating it must hold its
        // lock.
        return downloadInfos;
    }

    public long getDownloadedSize() {
        // Sums getSpeed() of each running job while holding the map lock. getTipCounts reports
        // this sum as the total speed.
        long size = 0;
        synchronized (downloadingTasks) {
            for (DownloadTaskInfo taskInfo : downloadingTasks.keySet()) {
                size += downloadingTasks.get(taskInfo).getSpeed();
            }
        }
        return size;
    }

    /**
     * @return int[0] 表示状态为1或3的任务数量 ; int[1]表示状态为4的任务数量; int[2]表示状态为6的任务数量 ; int[3]表示下载总速度
     */
    public int[] getTipCounts() {
        // Only priority-1 tasks are counted. Example: priority-1 tasks with statuses 3, 4, 4 and
        // 6, plus a status-3 task of another priority, give {1, 2, 1, speed}. The long speed sum
        // is cast to int, which keeps only its low 32 bits.
        int downloadingCount = 0;
        int finishedCount = 0;
        int errorCount = 0;
        synchronized (tipInfos) {
            for (DownloadTaskInfo taskInfo : tipInfos) {
                if (taskInfo.getPriority() == 1) {
                    if (taskInfo.getStatus() == 3 || taskInfo.getStatus() == 1) {
                        downloadingCount++;
                    } else if (taskInfo.getStatus() == 4) {
                        finishedCount++;
                    } else if (taskInfo.getStatus() == 6) {
                        errorCount++;
                    }
                }
            }
        }
        int[] tipsCount = {
                downloadingCount, finishedCount, errorCount, (int) getDownloadedSize()
        };
        LogUtil.logInfo("DownloadManager", "The tipInfos is " + tipInfos.toString());
        return tipsCount;
    }

    public int countWifiWaitingTasks() {
        // Counts status 7, the value onWifiDisconnected sets.
        int wifiWaitingCount = 0;
        for (DownloadTaskInfo downloadInfo : downloadInfos) {
            if (downloadInfo.getStatus() == 7) {
                wifiWaitingCount++;
            }
        }
        return wifiWaitingCount;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Logged after bulk changes. The counts are all known tasks, waiting tasks, running jobs
        // and jobs ever started.
        sb.append("总任务数 " + downloadInfos.size()).append(" 等待任务数 ").append(queue.getQueue().size()).append(" 正在下载任务数 ").append(downloadingTasks.size()).append(" 后台线程数 ").append(executedTasks.size());
        return sb.toString();
    }

    /**
     * 返回等待队列中和正在下载的任务数量之和
     */
    public int getActiveTaskCount() {
        // addTask and addTasks treat zero as the start of a new batch and reset tipInfos.
        return queue.queue.size() + downloadingTasks.size();
    }

    @Override
    public void run() {
        // Each job gets the handler and is registered in downloadingTasks before execute, so a
        // pause or stop issued as soon as the job starts can already find and cancel it.
        // TextUtils.isEmpty sends both null and empty names to the shared-file branch. A null from
        // take is skipped.
        DownloadTask job;
        while (started) {
            DownloadTaskInfo taskInfo = queue.take();
            if (taskInfo != null) {
                if (!TextUtils.isEmpty(taskInfo.getFileName())) {
                    job = new FileDownloadTask(taskInfo); // 个人资源下载
                } else {
                    job = new ShareFileDownloadTask(taskInfo); // 共享资源下载
                }
                job.setHandler(handler);
                downloadingTasks.put(taskInfo, job);
                executedTasks.add(job);
                executor.execute(job);
                LogUtil.logInfo("DownloadManager", "DownloadTask name is " + job.getInfo().getTempFilePath());
            }
        }
    }

}
