/*
 * Applies upload events, delivered on the given Looper, to the UploadManager's shared
 * uploadHistory, taskList and runningTasks. It saves the changed items with NetDiskDbUtil and
 * calls the manager's listener. Every message, whether its code is known or not, then goes through
 * a common tail that clears uploadHistory once nothing is pending and forwards what and obj to
 * each unmuted observer.
 */
package com.mivaro.netdisk.core.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 上传消息处理器
 */
class UploadMessageHandler extends Handler {

	final UploadManager manager;

	public UploadMessageHandler(UploadManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Senders must match obj to the code. Codes 0 and 3 carry an UploadItem; 4, 7 and 9 carry
		// an UploadTask; 6 carries an Object[] of a task and a Throwable; 8 and 11 carry an
		// UploadItem[]. Any mismatch throws ClassCastException.
		switch (msg.what) {
		case 0:
			UploadItem startItem = (UploadItem) msg.obj;
			manager.uploadHistory.add(startItem);
			NetDiskDbUtil.updateUploadTask(startItem);
			if (manager.listener != null) {
				manager.listener.onStarted(startItem);
			}
			LogUtil.logInfo("UploadManager", "START_MESSAGE");
			LogUtil.logDebug("UploadManager", manager.toString());
			break;
		case 4:
			UploadTask task = (UploadTask) msg.obj;
			UploadItem finItem = task.getFileInfo();
			manager.uploadHistory.add(finItem);// 上传历史
			manager.taskList.remove(task);
			manager.runningTasks.remove(finItem);
			NetDiskDbUtil.updateUploadTask(finItem);
			if (manager.listener != null) {
				manager.listener.onCompleted(finItem);
			}
			// obj is replaced with the item so that observers, which are typed for UploadItem,
			// receive the item instead of the task; codes 6 and 9 do the same.
			msg.obj = finItem;
			LogUtil.logInfo("UploadManager", "FINISH_MESSAGE");
			LogUtil.logDebug("UploadManager", manager.toString());
			manager.reportUploadResult(finItem, true);
			break;
		case 6:
			Object[] objs = (Object[]) msg.obj;
			task = (UploadTask) objs[0];
			UploadItem errorItem = task.getFileInfo();
			Throwable error = (Throwable) objs[1];
			manager.uploadHistory.add(errorItem);
			manager.runningTasks.remove(errorItem);
			manager.taskList.remove(task);
			NetDiskDbUtil.updateUploadTask(errorItem);
			
			if (manager.listener != null) {
				manager.listener.onError(errorItem, error);
			}

			msg.obj = errorItem;
			LogUtil.logInfo("UploadManager", "FAILURE_MESSAGE");

			// An error without a message still reaches the listener but is not logged.
			if (error.getMessage() != null){
				LogUtil.logError(error.getMessage());
			}
			
			manager.reportUploadResult(errorItem, false);
			break;

		case 7:
			// Remove the stopped task from the task list.
			task = (UploadTask) msg.obj;
			// Unlike codes 4 and 6, only taskList changes: there is no history, database or
			// listener update, and observers receive the task itself.
			manager.taskList.remove(task);
			LogUtil.logDebug("UploadManager", "Task is Stop "
					+ task.getFileInfo().getFileName());
			LogUtil.logDebug("UploadManager", manager.toString());
			break;
		case 3:
			UploadItem updatedItem = (UploadItem) msg.obj;
			// 更新数据库中的状态
			NetDiskDbUtil.updateUploadTask(updatedItem);

			if (manager.listener != null) {
				manager.listener.onProgress(updatedItem);
			}
			break;

		case 10:
			LogUtil.logInfo("UploadManager",
					"Add Task TipInfos size is " + manager.uploadHistory.size());
			break;

		case 8:

			UploadItem[] completedItems = (UploadItem[]) msg.obj;
			manager.uploadHistory.addAll(Arrays.asList(completedItems));
			NetDiskDbUtil.updateUploadTasks(completedItems);
			if (manager.listener != null) {
				manager.listener.onCompletedAll(completedItems);
			}
			break;

		case 9:
			task = (UploadTask) msg.obj;
			UploadItem failureItem = task.getFileInfo();
			// State 7 is set before the database write so that the stored row carries it, and the
			// item is removed from uploadHistory rather than added.
			failureItem.setState(7);
			manager.uploadHistory.remove(failureItem);
			manager.runningTasks.remove(failureItem);
			manager.taskList.remove(task);
			NetDiskDbUtil.updateUploadTask(failureItem);

			if (manager.listener != null) {
				manager.listener.onPaused(failureItem);
			}

			msg.obj = failureItem;
			break;

		case 11:
			UploadItem[] completedItems3 = (UploadItem[]) msg.obj;
			// delete from db
			NetDiskDbUtil.deleteUploadTasks(completedItems3);
			// delete from manager
			manager.uploadHistory.removeAll(Arrays.asList(completedItems3));
			if (manager.listener != null) {
				manager.listener.onCompletedAll(completedItems3);
			}
			LogUtil.logDebug("UploadManager", "DELETE_FINISH_TASK_MESSAGE");
			break;
		}

		LogUtil.logDebug("UploadManager", manager.toString());
		// This runs after every case, so the additions to uploadHistory above last only while work
		// is still pending.
		if (manager.getPendingCount() == 0) {
			manager.uploadHistory.clear();
		}
		Iterator<ResultHandler<UploadItem>> iterator = manager.observers.iterator();
		while (iterator.hasNext()) {
			ResultHandler<UploadItem> observer = iterator.next();
			// Muted observers are skipped; each of the others gets its own Message, because one
			// Message cannot be sent twice.
			if (!observer.muted) {
				Message dMessage = observer.obtainMessage(msg.what);
				dMessage.obj = msg.obj;
				observer.sendMessage(dMessage);
			}
		}
	}
}
