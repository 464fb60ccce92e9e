/*
 * SMS tab of the backup screen, built like the contacts tab. It starts MessageSyncService, sends
 * backup (3002) or recover (3001) commands with a session id, and reacts to integer progress codes
 * from the service. On those codes it switches the button pairs, refreshes the SMS count and
 * clears the shared flag. It shares the DoingServiceActivity singleton with the contacts tab and
 * claims it with progress 2; isRunning is true for backup and false for recovery.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.sync.activity.DoingServiceActivity;
import com.mivaro.sync.http.SyncEngineManager;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.service.MessageSyncService;
import com.mivaro.sync.service.MessageSyncService.TransportProgressProcess;

public class MessageBackupFragment extends BackupFragment implements View.OnClickListener, TransportProgressProcess {
	private MessageSyncService messageService;
	
	/**
	 * Registers this fragment as the listener only if a service instance already exists; later
	 * calls from onResume and onClick try again.
	 */
	private void bindMessageService(){
		messageService = MessageSyncService.getServiceInstatces();
		if(messageService!=null){
			messageService.setTransportProgressProcessListener(this);
		}
	}
	
	/**
	 * Starts the service with no command; it is used only when no instance exists yet.
	 */
	private void startMessageService(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), MessageSyncService.class);
		getActivity().startService(intent);
	}
	
	/**
	 * Counts reported by the service are ignored; the label is recounted locally through countSms.
	 */
	@Override
	public void getCount(int count) {
	}

	private int countSms() {
		int nCount = 0;
		Cursor cur = null;
		try {
			cur = getActivity().getContentResolver().query(Uri.parse("content://sms/"), null, "type != 3", null, null);
			nCount = cur.getCount();
		}catch (Exception ex) {

		}finally{
			if(cur!=null) cur.close();
		}
		return nCount;
	}
	
	/**
	 * Sends command 5001 with no session id; used when the running action is pressed again.
	 */
	private void sendMessageSyncCommand(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), MessageSyncService.class);
		intent.putExtra("sync_command", 5001);
		getActivity().startService(intent);
	}
	
	/**
	 * 0 shows the in-progress view for the current direction. 3 counts only during a backup and 4
	 * only during a recovery; each restores its button, refreshes the count, clears the shared
	 * flag and shows a success toast. 5 restores the recover button and toasts that there is no
	 * SMS to restore. -1 restores the current direction's button and clears the flag without a
	 * toast. A 3 during recovery, a 4 during backup, or any other value changes nothing.
	 */
	@Override
	public void getProgess(int nProgess) {
		LogUtil.logInfo("DataAsyn", "MessageFragment "+nProgess);
		if(nProgess==0){
			if(DoingServiceActivity.getInstance().isRunning()){
				super.setBackupState(true);
			}else{
				super.setBackupState(false);
			}
		}else if(nProgess==3&&DoingServiceActivity.getInstance().isRunning()){
			super.setRecoverState(true);
			// The label formats the SMS count with SyncConfig.getTimeout() into
			// activity_message_tx1.
			String message = String.format(getResources().getString(R.string.activity_message_tx1),countSms(),SyncConfig.getTimeout());
			countView.setText(message);
			DoingServiceActivity.getInstance().setFlag(false);
			Toast.makeText(getActivity(), "短信备份成功", Toast.LENGTH_SHORT).show();
		}else if(nProgess==4&&!DoingServiceActivity.getInstance().isRunning()){//短信恢复成功
			super.setRecoverState(false);
			String message = String.format(getResources().getString(R.string.activity_message_tx1),countSms(),SyncConfig.getTimeout());
			countView.setText(message);
			DoingServiceActivity.getInstance().setFlag(false);
			Toast.makeText(getActivity(), "短信恢复成功", Toast.LENGTH_SHORT).show();
		}else if(nProgess==5){
			super.setRecoverState(false);
			String message = String.format(getResources().getString(R.string.activity_message_tx1),countSms(),SyncConfig.getTimeout());
			countView.setText(message);
			DoingServiceActivity.getInstance().setFlag(false);
			Toast.makeText(getActivity(), "没有需要恢复的短息", Toast.LENGTH_SHORT).show();
		}else if(nProgess==-1){
			if(DoingServiceActivity.getInstance().isRunning()){
				super.setRecoverState(true);
			}else{
				super.setRecoverState(false);
			}
			DoingServiceActivity.getInstance().setFlag(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		iconView.setImageResource(R.drawable.databackup_message);
		if(MessageSyncService.getServiceInstatces()==null){
			startMessageService();
		}
	}

	@Override
	public void onClick(View v) {
		// The session id is the current time in milliseconds; it goes to SyncEngineManager and
		// into the intent.
		String session_id = String.valueOf(System.currentTimeMillis());

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.backup_normal:
		case R.id.backuping_view:
			//备份到服务器
			if(!DoingServiceActivity.getInstance().getFlag()){
				DoingServiceActivity.getInstance().setRunning(true);
				SyncEngineManager.getInstance().setSessionId(session_id);
				intent.setClass(getActivity(), MessageSyncService.class);
				intent.putExtra("session_id", session_id);
				intent.putExtra("sync_command", 3002);
				getActivity().startService(intent);
				bindMessageService();
				DoingServiceActivity.getInstance().setFlag(true);
				DoingServiceActivity.getInstance().setProgress(2);
			}else{
				// A sync is running. During this tab's backup, a repeat press resends 5001 and
				// shows the idle button. During this tab's recovery, it toasts a request to wait
				// for the previous sync. With any other progress value, it toasts a request to
				// wait for the contacts sync.
				if(DoingServiceActivity.getInstance().getProgress()==2){
					if(DoingServiceActivity.getInstance().isRunning()){
						sendMessageSyncCommand();
						super.setRecoverState(true);
					}else{
						Toast.makeText(getActivity(), "请等待上次同步完成", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getActivity(), "请等待联系人同步完成", Toast.LENGTH_SHORT).show();
				}
			}
			// The count label is refreshed after every press, including presses that only showed a
			// toast.
			String message = String.format(getResources().getString(R.string.activity_message_tx1),countSms(),SyncConfig.getTimeout());
			countView.setText(message);
			StatService.onEvent(getActivity(), "message_backup_normal", "短信立即备份",1);
			break;
		case R.id.recover_normal:
		case R.id.recovering_view:
			// Same as backup, with isRunning false and command 3001. A repeat press during
			// recovery resends 5001, and a press during a backup gets the wait toast.
			if(!DoingServiceActivity.getInstance().getFlag()){
				DoingServiceActivity.getInstance().setRunning(false);
				SyncEngineManager.getInstance().setSessionId(session_id);
				intent.setClass(getActivity(), MessageSyncService.class);
				intent.putExtra("session_id", session_id);
				intent.putExtra("sync_command", 3001);
				getActivity().startService(intent);
				bindMessageService();
				DoingServiceActivity.getInstance().setFlag(true);
				DoingServiceActivity.getInstance().setProgress(2);
			}else{
				if(DoingServiceActivity.getInstance().getProgress()==2){
					if(DoingServiceActivity.getInstance().isRunning()){
						Toast.makeText(getActivity(), "请等待上次同步完成", Toast.LENGTH_SHORT).show();
					}else{
						sendMessageSyncCommand();
						super.setRecoverState(false);
					}
				}else{
					Toast.makeText(getActivity(), "请等待联系人同步完成", Toast.LENGTH_SHORT).show();
				}
			}
			String message2 = String.format(getResources().getString(R.string.activity_message_tx1),countSms(),SyncConfig.getTimeout());
			countView.setText(message2);
			StatService.onEvent(getActivity(), "message_recover_normal", "短信立即恢复",1);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		//第二项按钮状态初始化
		if(DoingServiceActivity.getInstance().getFlag()){
			if(DoingServiceActivity.getInstance().getProgress()==2){
				if(DoingServiceActivity.getInstance().isRunning()){
					super.setBackupState(true);
				}else{
					super.setBackupState(false);
				}
			}
		}
		
		String message = String.format(getResources().getString(R.string.activity_message_tx1),countSms(),SyncConfig.getTimeout());
		countView.setText(message);
		
		// Registers the listener again after onStop cleared it.
		bindMessageService();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// Fetches the instance again and removes this fragment as its progress listener.
		messageService = MessageSyncService.getServiceInstatces();
		if(messageService!=null){
			messageService.setTransportProgressProcessListener(null);
		}
	}
}
