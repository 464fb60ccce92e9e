/*
 * Records SMS database changes on a background thread, then acts on whether an SMS sync was
 * running when the thread began. Outside a sync it may request an auto sync and always broadcasts
 * a status change. During a sync it re-triggers processing only for changes caused by a restore.
 * SmsSyncState's static fields carry the restore flag and the change count between threads.
 */
package com.mivaro.sync.database.open;

import android.content.Intent;

import com.mivaro.sync.database.SmsDatabaseWriter;
import com.mivaro.sync.status.SyncStatusManager;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.ModifySharedPreference;

class SmsChangeRecordThread extends Thread
{
	final SmsDBChangeObserver parentObserver;

	SmsChangeRecordThread(final SmsDBChangeObserver observer)
	{
		super();
		this.parentObserver = observer;
	}

	@Override
	public void run()
	{
		// Read before recording, so the branch below follows the sync state at thread start.
		boolean isSyncingFlag = SyncStatusManager.getInstance().isSyncing(2);
		GlobalTool.printLogD("Sms, handleMessage, isSyncingFlag = "
			+ isSyncingFlag);
		long start = System.currentTimeMillis();
		// Afterwards the non-sync change count is reset to zero, which ends the wait loop in
		// BackupThread.waitForSyncIdle.
		SmsDatabaseWriter.recordChanges(
						this.parentObserver.owner.context, start, SmsSyncState.isRestoreChange);
		// 重置非同步产生的change计数
		SmsSyncState.nonSyncChangeCount = 0;

		if (!isSyncingFlag)
		{

			if (ModifySharedPreference.getBooleanValue(parentObserver.owner.context,
					"global", "msg_update", false))
			{
				ModifySharedPreference.commitBooleanValue(
						this.parentObserver.owner.context, "global", "msg_update",
						true);
				Intent syncContent = new Intent(
						"com.mivaro.netdisk.sync.AUTO_SYNC");
				syncContent.putExtra("sync_content", 2);
				this.parentObserver.owner.context.sendBroadcast(syncContent);
			}
			// 发送广播，通知短信数据库发生变化
			this.parentObserver.owner.context
					.sendBroadcast(new Intent(
							"com.mivaro.netdisk.sync.SYNC_STATUS_CHANGE"));
		}
				else
				{
					if (SmsSyncState.isRestoreChange)
					{
						SmsSyncState.isRestoreChange = false;
						this.parentObserver.owner.handler = SmsDBChangeHandler.getInstance();
						this.parentObserver.owner.handler.sendEmptyMessage(0);
					}
					else
					{
						GlobalTool.printLogD("同步期间，有非恢复产生的数据change过来");
					}
				}
		
			GlobalTool.printLogD("Sms, running time = "
				+ (System.currentTimeMillis() - start));
	}
}
