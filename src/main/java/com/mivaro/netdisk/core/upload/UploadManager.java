/*
 * Manages file uploads. Callers add, pause, resume, retry or remove UploadItem entries; these are
 * kept in allItems and fed into an UploadQueue. Once startManager runs, the manager's own thread
 * takes items from that queue. It starts each one as an UploadTask on a cached thread pool and
 * tracks it in runningTasks. Each state change posts a message to a Handler on a dedicated
 * HandlerThread, carrying an array of the affected items. closeManager clears the running flag,
 * cancels tasks, quits that thread and drops the singleton, so the next getInstance builds a fresh
 * manager.
 */
package com.mivaro.netdisk.core.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.core.download.TaskListener;
import com.mivaro.netdisk.core.download.TaskStore;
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
 * A single instance is shared through getInstance, and the thread's run loop hands queued items to
 * the executor.
 */
public class UploadManager extends Thread {
    /**
     * getInstance creates this lazily; resetInstance and closeManager set it back to null, and
     * isReleased reports that.
     */
    private static UploadManager instance;

    /**
     * startManager sets this before calling start(), and closeManager clears it; run checks it
     * again after each take returns.
     */
    private boolean running = false;

    private Handler handler = null;

    private ExecutorService executor = null;

    private UploadQueue<UploadItem> queue = null;

    /**
     * Holds every added item that has not been removed. Pause, resume and retry find entries here
     * by indexOf (equals), so the stored instance is the one whose state changes.
     */
    private List<UploadItem> allItems = Collections.synchronizedList(new ArrayList<UploadItem>());

    /**
     * 后台线程集合
     */
    List<UploadTask> taskList = Collections.synchronizedList(new ArrayList<UploadTask>());

    /**
     * 正在上传的任务集合
     */
    Map<UploadItem, UploadTask> runningTasks = Collections.synchronizedMap(new HashMap<UploadItem, UploadTask>());

    /**
     * 文件上传提示
     */
    TaskStore<UploadItem> uploadHistory = new TaskStore<>();

    /**
     * 文件上传观察者
     */
    List<ResultHandler<UploadItem>> observers = Collections.synchronizedList(new ArrayList<ResultHandler<UploadItem>>());

    /**
     * Its looper drives handler, and closeManager quits it.
     */
    private HandlerThread handlerThread = null;

    /**
     * 文件上传监听器
     */
    TaskListener<UploadItem> listener;

    /**
     * 上报文件上传信息
     * @param info 上传任务
     * @param isUploadSuc 是否上传成功
     */
    public void reportUploadResult(UploadItem info, boolean isUploadSuc){
        // On success the event carries result 0 and a fixed text. On failure it carries result 1
        // and the string resource whose id getStateText returns.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("opt", "upload");
        map.put("file", info.getFileName());
        if(isUploadSuc){
            map.put("result", 0);
            map.put("msg", "上传成功");
        }else {
            map.put("result", 1);
            map.put("msg", SuningNetDiskApplication.getInstance().getApplicationContext().getString(info.getStateText()));
        }

        StatisticsProcessor.onEvent("biz", "usrmsg", map);
    }

    private UploadManager() {
        queue = new UploadQueue<UploadItem>(this);
        executor = Executors.newCachedThreadPool();
        handlerThread = new HandlerThread("UploadManager");
        handlerThread.start();
        // The handler is bound to handlerThread's looper, so posted messages are handled on that
        // thread in the order sent rather than on the caller's thread.
        handler = new UploadMessageHandler(this, handlerThread.getLooper());
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;

    }

    /**
     * Copies the set into an exactly sized array in the set's iteration order, which for the
     * LinkedHashSets used here is insertion order.
     */
    private UploadItem[] setToArray(Set<UploadItem> s) {
        UploadItem[] arr = new UploadItem[s.size()];
        s.toArray(arr);
        return arr;
    }

    /**
     * Only drops the static reference; the running thread, executor and handler thread are left as
     * they are.
     */
    public static void resetInstance() {
        instance = null;
    }

    public static boolean isReleased() {
        return instance == null;
    }

    private UploadItem[] listToArray(List<UploadItem> l) {
        UploadItem[] arr = new UploadItem[l.size()];
        l.toArray(arr);
        return arr;
    }

    public void addObserver(ResultHandler<UploadItem> observer) {
        synchronized (observers) {
            if (!observers.contains(observer))
                observers.add(observer);

        }
    }

    public void setListener(TaskListener<UploadItem> listener) {
        this.listener = listener;
    }

    /**
     * If nothing is queued or running, the history is cleared first, so getUploadStats counts only
     * the new batch. For example, with 3 finished items in history and a pending count of 0,
     * adding 2 leaves 2 in history. Only items in state 1, 3 or 7 that are not already queued get
     * enqueued, but message 10 carries the whole batch.
     */
    public synchronized void addUploadTasks(List<UploadItem> fileInfies) {
        if (getPendingCount() == 0) {
            uploadHistory.clear();
        }
        uploadHistory.addAll(fileInfies);
        allItems.addAll(fileInfies);

        for (UploadItem info : fileInfies) {
            if (!queue.getQueue().contains(info) && (info.getState() == 1 || info.getState() == 3
                    || info.getState() == 7)) {
                queue.enqueue(info);
            }
        }
        Message msg = handler.obtainMessage(10);
        msg.obj = listToArray(fileInfies);
        handler.sendMessage(msg);
        LogUtil.logDebug("UploadManager", "addUploadTask");
        LogUtil.logDebug("UploadManager", toString());
    }

    /**
     * Queued items come first, then running ones, in a LinkedHashSet so an item in both appears
     * once. With manual false, tasks are cancelled but no state is changed and no message is sent;
     * closeManager relies on this.
     */
    public synchronized void stopAll(boolean manual) {
        Set<UploadItem> s = new LinkedHashSet<UploadItem>();
        s.addAll(queue.getQueue());
        queue.getQueue().clear();
        // Iterating a synchronizedMap's key set requires holding the map's lock, which keeps run
        // from inserting mid-loop.
        synchronized (runningTasks) {
            for (UploadItem info : runningTasks.keySet()) {
                UploadTask v = runningTasks.get(info);
                v.setCancelled(true);
                // The task's own item is collected here rather than the map key.
                s.add(v.getFileInfo());
            }
            runningTasks.clear();
        }
        if (manual) {
            for (UploadItem info : s) {
                info.setState(2);
            }
            Message msg = handler.obtainMessage(8);
            msg.obj = setToArray(s);
            handler.sendMessage(msg);
            LogUtil.logDebug("UploadManager", toString());
        }

    }

    /**
     * The item is dequeued and its task cancelled before the allItems lookup. So when false is
     * returned, both have already happened, but no state changes and no message is sent.
     */
    public synchronized boolean pauseUploadTask(UploadItem fileInfo) {

        if (queue.contains(fileInfo)) {
            queue.remove(fileInfo);
        }
        UploadTask task = runningTasks.remove(fileInfo);
        if (task != null) {
            task.setCancelled(true);
        }

        int index = allItems.indexOf(fileInfo);
        if (index >= 0) {
            fileInfo = allItems.get(index);
            fileInfo.setState(2);
            Message msg = handler.obtainMessage(8);
            msg.obj = new UploadItem[]{fileInfo};
            handler.sendMessage(msg);
        } else {
            LogUtil.logDebug("UploadManager", "任务出错，不在原始任务队列中");
            LogUtil.logDebug("UploadManager", "pauseDownloadTask false,The task is " + task);
            return false;
        }
        return true;
    }

    public void removeObserver(ResultHandler<UploadItem> observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Each item is dequeued, its task cancelled, and it is dropped from allItems and set to state
     * 5, even if it was never in allItems. A single message 11 then carries the whole list.
     */
    public synchronized void removeUploadTasks(List<UploadItem> fileInfos) {

        for (UploadItem fileInfo : fileInfos) {
            if (queue.contains(fileInfo)) {
                queue.remove(fileInfo);
            }
            UploadTask task = runningTasks.remove(fileInfo);
            if (task != null) {
                task.setCancelled(true);

            }

            allItems.remove(fileInfo);
            fileInfo.setState(5);
        }

        Message msg = handler.obtainMessage(11);
        msg.obj = listToArray(fileInfos);
        handler.sendMessage(msg);
    }

    /**
     * Works only on an item in state 2 (the state pause sets). It becomes 3 and is announced
     * before it is enqueued. Any other state, or an item not in allItems, returns false with
     * nothing changed.
     */
    public synchronized boolean resumeUploadTask(UploadItem fileinfo) {
        int index = allItems.indexOf(fileinfo);
        if (index >= 0) {
            UploadItem item = allItems.get(index);
            if (item.getState() == 2) {
                item.setState(3);
                Message msg = handler.obtainMessage(8);
                msg.obj = new UploadItem[]{item};
                handler.sendMessage(msg);
                queue.enqueue(item);
                return true;
            } else {
                LogUtil.logDebug("UploadManager", "该任务状态信息未同步");
            }
        } else {
            LogUtil.logDebug("UploadManager", "该任务信息不在任务信息列表中，应该出错啦");
        }
        LogUtil.logDebug("UploadManager", "resumeUploadTask return false,The task is " + fileinfo);
        return false;
    }

    /**
     * Same flow as resume, but accepts only items in state 6 or 8.
     */
    public synchronized boolean retryUploadTask(UploadItem fileinfo) {
        int index = allItems.indexOf(fileinfo);
        if (index >= 0) {
            UploadItem item = allItems.get(index);
            if (item.getState() == 6 || item.getState() == 8) {
                item.setState(3);
                Message msg = handler.obtainMessage(8);
                msg.obj = new UploadItem[]{item};
                handler.sendMessage(msg);
                queue.enqueue(item);
                return true;
            } else {
                LogUtil.logDebug("UploadManager", "该任务状态信息未同步");
            }
        } else {
            LogUtil.logDebug("UploadManager", "该任务信息不在任务信息列表中，应该出错啦");
        }
        LogUtil.logDebug("UploadManager", "retryUploadTask is return false,The task is " + fileinfo);
        return false;
    }

    /**
     * The flag prevents a second start(), which a Java Thread rejects with
     * IllegalThreadStateException.
     */
    public void startManager() {
        if (!running) {
            LogUtil.logDebug("UploadManager", "startManager");
            running = true;
            start();
        }
    }

    @Override
    public void run() {
        while (running) {

            // A null result is skipped, and the loop tests running again.
            UploadItem fileInfo = queue.take();

            if (fileInfo != null) {
                UploadTask task = new UploadTask(fileInfo);
                task.setHandler(handler);
                // The task is registered before execute, so pause, stop and remove can find and
                // cancel it even if it has not begun. taskList keeps every started task, and
                // toString reports its size.
                runningTasks.put(fileInfo, task);
                taskList.add(task);
                executor.execute(task);
            }
        }
    }

    /**
     * running is cleared first so the loop stops dispatching. stopAll(false) then cancels tasks
     * without touching item states before everything is cleared.
     */
    public void closeManager() {
        LogUtil.logDebug("UploadManager", "closeManager()");
        running = false;
        stopAll(false);
        allItems.clear();
        queue.queue.clear();
        runningTasks.clear();
        handlerThread.quit();
        observers.clear();
        resetInstance();
    }

    /**
     * Like stopAll, but every collected item is set to state 7, the state getWifiWaitingCount
     * counts. Message 8 is sent even when no items were collected, and true is always returned.
     */
    public synchronized boolean onWifiDisconnect() {
        Set<UploadItem> s = new LinkedHashSet<UploadItem>();
        s.addAll(queue.getQueue());
        queue.getQueue().clear();
        synchronized (runningTasks) {
            for (UploadItem info : runningTasks.keySet()) {
                UploadTask v = runningTasks.get(info);
                v.setCancelled(true);
                s.add(v.getFileInfo());
            }
            runningTasks.clear();
        }
        for (UploadItem info : s) {
            info.setState(7);
        }
        Message msg = handler.obtainMessage(8);
        msg.obj = setToArray(s);
        handler.sendMessage(msg); // 发送等待流量的消息
        LogUtil.logInfo("UploadManager", "wifiDisconnect");
        LogUtil.logError("UploadManager wifiDisconnect");
        return true;

    }

    /**
     * Items in state 7 return to state 3 and are appended straight to the underlying queue rather
     * than through enqueue. The history is cleared, so later stats start from zero.
     */
    public synchronized boolean onWifiConnect() {
        List<UploadItem> wifi_wait = new ArrayList<UploadItem>();
        for (UploadItem fileInfo : allItems) {
            if (fileInfo.getState() == 7) {
                fileInfo.setState(3);
                wifi_wait.add(fileInfo);
            }
        }

        uploadHistory.clear();
        Message msg = handler.obtainMessage(8);
        msg.obj = listToArray(wifi_wait);
        handler.sendMessage(msg);

        queue.queue.addAll(wifi_wait);
        LogUtil.logDebug("UploadManager", "wifiConnect");
        LogUtil.logError("UploadManager wifiConnect");
        return true;
    }

    /**
     * Moves state 7 items to state 2 without touching the queue, since onWifiDisconnect already
     * emptied it.
     */
    public synchronized void pauseWifiWaitingTasks() {
        List<UploadItem> wifi_wait = new ArrayList<UploadItem>();
        for (UploadItem info : allItems) {
            if (info.getState() == 7) {
                info.setState(2);
                wifi_wait.add(info);
            }
        }
        Message msg = handler.obtainMessage(8);
        msg.obj = listToArray(wifi_wait);
        handler.sendMessage(msg);
        LogUtil.logDebug("UploadManager", toString());
    }

    /**
     * Items in state 2, 6 or 8 become 3 and are appended to the underlying queue, with no check
     * for items already queued.
     */
    public synchronized void resumeAllTasks() {
        List<UploadItem> l = new ArrayList<UploadItem>();
        for (UploadItem info : allItems) {
            if (info.getState() == 2 || info.getState() == 6 || info.getState() == 8) {
                info.setState(3);
                l.add(info);
            }
        }

        Message msg = handler.obtainMessage(8);
        msg.obj = listToArray(l);
        handler.sendMessage(msg);
        queue.getQueue().addAll(l);
        LogUtil.logDebug("UploadManager", toString());
    }

    public int getPendingCount() {
        // Counts queued plus running items. addUploadTasks uses a zero count to decide when to
        // reset the history.
        return queue.queue.size() + runningTasks.size();
    }

    /**
     * Sums getSpeed over the running tasks while holding the map's lock.
     */
    public long getUploadedSize() {
        long result = 0L;
        synchronized (runningTasks) {
            for (UploadItem info : runningTasks.keySet()) {
                UploadTask task = runningTasks.get(info);
                result += task.getSpeed();
            }
        }
        return result;
    }

    /**
     * 获得wifi等待连接的任务数
     */
    public int getWifiWaitingCount() {
        int number = 0;
        // Locked because iterating a synchronizedList needs the list's monitor.
        synchronized (allItems) {
            for (UploadItem info : allItems) {
                if (info.getState() == 7) {
                    number++;
                }
            }
        }
        return number;
    }

    public boolean isRunning() {
        return running;
    }

    public List<UploadItem> getAllItems() {
        // Returns the live synchronized list, not a copy, so callers that iterate it must lock it.
        return allItems;
    }

    /**
     * Result layout: [0] counts states 1 or 3, [1] state 4, [2] state 6, [3] the speed sum cast to
     * int. For example, history states 1, 3, 4, 6, 2 give 2, 1, 1, and the item in state 2 is not
     * counted.
     */
    public int[] getUploadStats() {
        int[] res = new int[4];
        int active = 0, finished = 0, failed = 0;

        LogUtil.logInfo("UploadManager", "getUploadManagerInfo tipInfos Size is " + uploadHistory.size());
        synchronized (uploadHistory) {
            for (UploadItem fileinfo : uploadHistory) {
                if (fileinfo.getState() == 3
                        || fileinfo.getState() == 1) {
                    active++;

                } else if (fileinfo.getState() == 4) {
                    finished++;

                } else if (fileinfo.getState() == 6) {

                    failed++;

                }
            }

        }
        res[0] = active;
        res[1] = finished;
        res[2] = failed;
        res[3] = (int) getUploadedSize();
        LogUtil.logDebug("UploadManager", "d s f " + active + " " + finished + " " + failed);

        return res;
    }

    @Override
    public String toString() {
        // Reports total, queued, running and started-task counts; addUploadTasks and the pause and
        // resume paths log it.
        StringBuffer sb = new StringBuffer();
        sb.append("总任务数 ").append(allItems.size()).append(" 等待任务数 ").append(queue.getQueue().size()).append(" 正在上传任务数 ")
                .append(runningTasks.size()).append(" 后台线程数 ").append(taskList.size());
        return sb.toString();
    }
}
