/*
 * Applies download events posted to the manager's looper to the shared DownloadManager state, one
 * message at a time, then passes each event on to the manager's observers. For each event it
 * updates the tip list and the downloading and executed collections, writes the task row through
 * NetDiskDbUtil, and calls the manager's single listener. Only after that does it forward the
 * message. Finish, failure and pause events arrive carrying a task but leave carrying its info, so
 * observers receive infos for those codes.
 */
package com.mivaro.netdisk.core.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.Arrays;

class DownloadMessageHandler extends Handler {

    /**
     * Every case reads and changes this manager's collections, and each runs on the looper given
     * to the constructor.
     */
    final DownloadManager manager;

    public DownloadMessageHandler(DownloadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    /**
     * The payload type depends on what. Codes 0 and 3 carry a DownloadTaskInfo, codes 4, 7 and 9 a
     * DownloadTask, code 6 an Object array of task then Throwable, and codes 8 and 11 a
     * DownloadTaskInfo array. A sender that uses another type gets a ClassCastException at the
     * cast.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: // START_MESSAGE
            {
                DownloadTaskInfo info = (DownloadTaskInfo)message.obj;
                this.manager.tipInfos.add((DownloadTaskInfo)message.obj);
                // The row is written before the listener runs, so a listener that reads the
                // database sees the info's current state.
                NetDiskDbUtil.updateDownloadTask(info);
                if (this.manager.listener != null)
                {
                    this.manager.listener.onStarted(info);
                }
                LogUtil.logInfo("DownloadManager", "START_MESSAGE " + this.manager.tipInfos.size());
                LogUtil.logInfo("DownloadManager", this.manager.toString());
            }
            break;
            case 3: // PROGRESS_MESSAGE
            {
                DownloadTaskInfo info = (DownloadTaskInfo)message.obj;
                NetDiskDbUtil.updateDownloadTask(info);
                if (this.manager.listener != null) {
                    this.manager.listener.onProgress(info);
                }
                LogUtil.logInfo("DownloadManager", "Progress Message");
            }
            break;
            case 4: // FINISH_MESSAGE
            {
                DownloadTask task = (DownloadTask)message.obj;
                DownloadTaskInfo info = task.getInfo();
                this.manager.tipInfos.add(info);
                this.manager.executedTasks.remove(task);
                this.manager.downloadingTasks.remove(info);
                NetDiskDbUtil.updateDownloadTask(info);
                if (this.manager.listener != null)
                {
                    this.manager.listener.onCompleted(info);
                }
                // Swaps the task for its info, so observers that cast obj to their item type
                // receive the info and not the task.
                message.obj = info;
                LogUtil.logInfo("DownloadManager", "FINISH_MESSAGE " + this.manager.tipInfos.size());
                LogUtil.logInfo("DownloadManager", this.manager.toString());
                this.manager.reportDownloadResult(info,true);
            }
            break;
            case 6: // FAILURE_MESSAGE
            {
                // The error travels beside the task in a two-element array and only the listener
                // gets it. Observers get the info alone, and ResultHandler passes them a null
                // error.
                Object[] params = (Object[])message.obj;
                DownloadTask task = (DownloadTask)params[0];
                Throwable error = (Throwable)params[1];
                DownloadTaskInfo info = task.getInfo();
                this.manager.tipInfos.add(info);
                this.manager.downloadingTasks.remove(info);
                this.manager.executedTasks.remove(task);
                NetDiskDbUtil.updateDownloadTask(info);
                if (this.manager.listener != null)
                {
                    this.manager.listener.onError(info, error);
                }
                message.obj = info;
                LogUtil.logInfo("DownloadManager", "FAILURE_MESSAGE " + this.manager.tipInfos.size());
                LogUtil.logInfo("DownloadManager", this.manager.toString());
                if (error.getMessage() != null) {
                    LogUtil.logError(error.getMessage());
                }
                this.manager.reportDownloadResult(info,false);
            }
            break;
            case 7: // INTERRUPT_MESSAGE
            {
                DownloadTask task = (DownloadTask)message.obj;
                this.manager.executedTasks.remove(task);
                LogUtil.logInfo("DownloadManager", this.manager.toString());
            }
            break;
            case 8: // UPDATE_TASK_MESSAGE
            {
                DownloadTaskInfo[] infos = (DownloadTaskInfo[])message.obj;
                this.manager.tipInfos.addAll(Arrays.asList(infos));
                NetDiskDbUtil.updateDownloadTasks(infos);
                if (this.manager.listener != null)
                {
                    this.manager.listener.onCompletedAll(infos);
                }
                LogUtil.logInfo("DownloadManager", "UPDATE_TASK_MESSAGE " + this.manager.tipInfos.size());
            }
            break;
            case 9: // PAUSE_MESSAGE
            {
                DownloadTask task = (DownloadTask)message.obj;
                DownloadTaskInfo info = task.getInfo();
                info.setStatus(7);
                this.manager.tipInfos.remove(info);
                this.manager.downloadingTasks.remove(info);
                this.manager.executedTasks.remove(task);
                NetDiskDbUtil.updateDownloadTask(info);
                if (this.manager.listener != null)
                {
                    this.manager.listener.onPaused(info);
                }
                LogUtil.logInfo("DownloadManager", this.manager.toString());
                message.obj = info;
            }
            break;
            case 10: // ADD_TASK_MESSAGE
                // Nothing changes here, but the payload still goes to observers, and ResultHandler
                // reads it as an array of items.
                LogUtil.logInfo("DownloadManager", "ADD_TASK_MESSAGE " + this.manager.tipInfos.size());
            break;
            case 11: // DELETE_FINISH_TASK_MESSAGE
            {
                DownloadTaskInfo[] infos = (DownloadTaskInfo[])message.obj;
                NetDiskDbUtil.deleteDownloadTasks(infos);
                this.manager.tipInfos.removeAll(Arrays.asList(infos));
                if (this.manager.listener != null)
                {
                    this.manager.listener.onCompletedAll(infos);
                }
                LogUtil.logDebug("DownloadManager", "DELETE_FINISH_TASK_MESSAGE");
            }
            break;
            default:
            break;
        }
        // This runs after every message, including unknown codes. Once the manager reports no
        // active tasks, the tip list built up by start, finish, failure and update events is
        // emptied.
        if (this.manager.getActiveTaskCount() == 0)
        {
            LogUtil.logInfo("DownloadManager", "The tipInfos is cleared");
            this.manager.tipInfos.clear();
        }
        LogUtil.logInfo("DownloadManager", "I am Notification " + this.manager.observers.size());
        // forward the message to every observer that is not switched off
        for (ResultHandler resultHandler : this.manager.observers)
        {
            // A muted observer is skipped, not removed, so unmuting it resumes delivery from the
            // next event.
            if (resultHandler.muted) {
                continue;
            }
            // Obtaining the message from the observer's own handler delivers it on that observer's
            // looper. All observers share the same obj reference.
            Message forwarded = resultHandler.obtainMessage(message.what);
            forwarded.obj = message.obj;
            resultHandler.sendMessage(forwarded);
        }
    }
}
