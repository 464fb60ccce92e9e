/*
 * Runs an SMS backup job on a worker thread. For command 3002 it waits for pending non-sync
 * database changes to settle, prepares a BackupWriter, writes the queued messages from
 * PendingSmsQueue and reports back to the message service handler. Any other command does nothing.
 */
package com.mivaro.sync.vard;

import android.content.Context;

import com.mivaro.sync.cache.PendingSmsQueue;
import com.mivaro.sync.database.open.SmsSyncState;
import com.mivaro.sync.model.SyncLogger;
import com.mivaro.sync.service.MessageSyncService$MessageServiceHandler;
import com.mivaro.sync.tools.GlobalTool;

public class BackupThread extends Thread
{

	private String account;
	private int command;
	private Context context;
	private BackupWriter backupWriter;
	private MessageSyncService$MessageServiceHandler messageHandler;

	public BackupThread(Context context,
						MessageSyncService$MessageServiceHandler messageHandler, int command,
						String account)
	{
		this.context = context;
		this.messageHandler = messageHandler;
		this.command = command;
		this.account = account;
	}

	/**
	 * Polls SmsSyncState.nonSyncChangeCount every 3 seconds, up to 60 times, so the wait lasts at
	 * most 180 seconds; an interrupt is logged and the loop continues. The SMS record thread sets
	 * the count back to zero.
	 */
	private void waitForSyncIdle()
	{
		// 非同步产生的数据库change
		int count = 0;
		while (SmsSyncState.nonSyncChangeCount > 0 && count < 60)
		{
			count++;
			GlobalTool.printLogD("SMS...有非同步产生的change,延时3秒等待中(最多等待3分钟)。。。count=" + count);
			try
			{
				GlobalTool.printLogD("当前线程非ui主线程中,可以延时中。。。");
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				GlobalTool.printLogThrowable(e);
			}
		}
		GlobalTool.printLogD("差异备份从snsynccloud.db数据库取数据前等待时间 = " + count * 3 + "秒");
		
	}
	
	/**
	 * Synchronized on this thread object, so two direct calls to run on the same instance cannot
	 * overlap.
	 */
	public synchronized void run()
	{
		long startTime = System.currentTimeMillis();
		switch (command)
		{
			case 3002:
				waitForSyncIdle();
				backupWriter = new BackupWriter(context);
				backupWriter.prepare(context, 4003, null);
				 SyncLogger.log("---PackageThread------"+
				   		PendingSmsQueue.messages.size()+"----"+PendingSmsQueue.messages.size());
				 for(int i =0 ; i < PendingSmsQueue.messages.size();i++){
					 SyncLogger.log("---PackageThread---mMessage_Body ="+PendingSmsQueue.messages.get(i).body); 
					 SyncLogger.log("---PackageThread---mMessage_Address =" +PendingSmsQueue.messages.get(i).address);
				 }
				
				 for(int i =0 ; i < PendingSmsQueue.luidList.size();i++){
					 SyncLogger.log("---PackageThread---mLUidList = "+(String) PendingSmsQueue.luidList.get(i)); 
				 }
				 // A size mismatch between messages and ids sends 2002 first, but the messages are
				 // still written and 2001 still follows.
				 if(PendingSmsQueue.messages.size()!=PendingSmsQueue.luidList.size()){
					 GlobalTool.printLogD("compare size == " + PendingSmsQueue.messages.size() +" : " + PendingSmsQueue.luidList.size());
					 messageHandler.sendEmptyMessage(2002);
				 }
			
					backupWriter.writeMessages(PendingSmsQueue.messages);
				messageHandler.sendEmptyMessage(2001);

				GlobalTool.printLogD("------短信耗时 = "
					+ (System.currentTimeMillis() - startTime));
				break;
		}
	}
}
