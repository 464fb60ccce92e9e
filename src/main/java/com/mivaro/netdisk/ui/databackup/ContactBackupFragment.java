/*
 * Contacts tab of the backup screen. It starts ContactSyncService, sends it backup or recover
 * commands on button clicks, and gets progress strings back through the TransportProgressProcess
 * listener, which it uses to switch the button pairs and refresh the contact count. It coordinates
 * with the messages tab through the DoingServiceActivity singleton: the flag marks a sync in
 * progress, progress 1 marks this tab as the owner, and isRunning is true for backup and false for
 * recovery. The listener is registered on resume and on each new command, and cleared in onStop.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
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
import com.mivaro.sync.service.ContactSyncService;
import com.mivaro.sync.service.ContactSyncService.TransportProgressProcess;

public class ContactBackupFragment extends BackupFragment implements View.OnClickListener, TransportProgressProcess {
	/**
	 * Counts raw contact rows matching the selection by the size of a cursor that holds only _ID.
	 * Any exception leaves the count at 0, and the cursor is closed in finally either way.
	 */
	private int countContacts() {
		int count = 0;
		Cursor cur=null;
		try {
			cur = getActivity().getApplicationContext().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, 
					new String[] { ContactsContract.RawContacts._ID }, 
					"deleted = 0 OR contact_id >0", null, null);
			if(cur!=null){
				count = cur.getCount();
			}
		}catch (Exception e) {
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return count;		
	}
	
	/**
	 * Instance last fetched from ContactSyncService's static accessor; it stays null if the
	 * service did not exist at that moment.
	 */
	private ContactSyncService contactService;
	
	private void startContactService(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), ContactSyncService.class);
		getActivity().startService(intent);
	}
	
	/**
	 * Registers this fragment as the progress listener only if a service instance exists, so a
	 * call made before the service is up registers nothing. onResume and onClick call this again
	 * later.
	 */
	private void bindContactService() {
		contactService = ContactSyncService.getServiceInstatces();
		if (contactService != null) {
			contactService.setTransportProgressProcessListener(this);
		}
	}
	
	/**
	 * Sends command 5001 to the service without a session id; onClick uses it when the action that
	 * is already running is pressed again.
	 */
	private void sendContactSyncCommand(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), ContactSyncService.class);
		intent.putExtra("sync_command", 5001);
		getActivity().startService(intent);
	}
	
	@Override
	public void onError(int nErrNo, Exception exception) {
		super.onError(nErrNo, exception);
		Log.d("dev.9.10", "-----e = "+exception.getLocalizedMessage()+"------"+exception.getStackTrace().hashCode()+"----");
	}

	@Override
	public void onEvent(int nEventType, Object event) {
		super.onEvent(nEventType, event);
	}

	/**
	 * The first dash-separated field picks the case, so "3-…" gives "3". "0" shows the in-progress
	 * view for the current direction. "3" restores the buttons, shows a backup or recovery success
	 * toast by direction, refreshes the count and clears the shared flag. "4" restores the buttons
	 * and clears the flag with no toast. Any other code changes nothing.
	 */
	@Override
	public void getProgess(String strProgess) {
		LogUtil.logInfo("DataAsyn", "ContactsFragment "+strProgess);
		String [] str = strProgess.split("-");
		if("0".equals(str[0])){
			if(DoingServiceActivity.getInstance().isRunning()){
				setBackupState(true);
			}
			else{
				setBackupState(false);
			}
		}
		else if("3".equals(str[0])){
			if(DoingServiceActivity.getInstance().isRunning()){
				setRecoverState(true);
				Toast.makeText(getActivity(), "联系人备份成功", Toast.LENGTH_SHORT).show();
			}
			else{
				setRecoverState(false);
				Toast.makeText(getActivity(), "联系人恢复成功", Toast.LENGTH_SHORT).show();
			}
			// The label formats the contact count and SyncConfig.getRetryCount() into the
			// activity_message_tx1 resource.
			String message = String.format(getResources().getString(R.string.activity_message_tx1),countContacts(),SyncConfig.getRetryCount());
			countView.setText(message);
			DoingServiceActivity.getInstance().setFlag(false);
		}
		else if("4".equals(str[0])){
			if(DoingServiceActivity.getInstance().isRunning()){
				setRecoverState(true);
			}
			else{
				setRecoverState(false);
			}
			DoingServiceActivity.getInstance().setFlag(false);
		}
	}

 	@Override
 	public void onActivityCreated(Bundle savedInstanceState) {
 		super.onActivityCreated(savedInstanceState);
 		iconView.setImageResource(R.drawable.databackup_contact);

 		// The service is started with no command, and only when no instance exists yet.
 		if(ContactSyncService.getServiceInstatces()==null){
			startContactService();
		}
 	}

 	@Override
 	public void onClick(View v) {
 		// The session id is the current time in milliseconds; it is set on SyncEngineManager and
 		// also put on the intent.
 		String session_id = String.valueOf(System.currentTimeMillis());
 		Intent intent = new Intent();
 		switch (v.getId()) {
 		case R.id.backup_normal:
 		case R.id.backuping_view:
 			LogUtil.logInfo("BackUp", "backup");
 			//备份到服务器
 			if(!DoingServiceActivity.getInstance().getFlag()){
 				DoingServiceActivity.getInstance().setRunning(true);
 				SyncEngineManager.getInstance().setSessionId(session_id);
 				intent.setClass(getActivity(), ContactSyncService.class);
 				intent.putExtra("sync_command", 2000);
 				intent.putExtra("session_id", session_id);
 				getActivity().startService(intent);
 				bindContactService();
 				DoingServiceActivity.getInstance().setFlag(true);
 				DoingServiceActivity.getInstance().setProgress(1);
 			}else{
 				// A sync is running. During this tab's backup, resend 5001 and show the idle
 				// backup button. During this tab's recovery, toast a request to wait for the
 				// previous sync. If progress is not 1, the other tab owns the sync, so toast a
 				// request to wait for the SMS sync.
 				if(DoingServiceActivity.getInstance().getProgress()==1){
 					if(DoingServiceActivity.getInstance().isRunning()){
 						sendContactSyncCommand();
 						setRecoverState(true);
 					}else{
 						Toast.makeText(getActivity(), "请等待上次同步完成", Toast.LENGTH_SHORT).show();
 					}
 				}else{
 					Toast.makeText(getActivity(), "请等待短信同步完成", Toast.LENGTH_SHORT).show();
 				}
 			}
 			// The statistics event is logged on every press of this pair, whichever branch ran.
 			StatService.onEvent(getActivity(), "contact_start_backup", "联系人立即备份",1);
 			break;
 		case R.id.recover_normal:
 		case R.id.recovering_view:
 			LogUtil.logInfo("BackUp", "Revocer");
 			//从服务器恢复
 			if(!DoingServiceActivity.getInstance().getFlag()){
 				DoingServiceActivity.getInstance().setRunning(false);
 				SyncEngineManager.getInstance().setSessionId(session_id);
 				intent.setClass(getActivity(), ContactSyncService.class);
 				intent.putExtra("sync_command", 2001);
 				intent.putExtra("session_id", session_id);
 				getActivity().startService(intent);
 				bindContactService();
 				DoingServiceActivity.getInstance().setFlag(true);
 				DoingServiceActivity.getInstance().setProgress(1);
 			}else{
 				if(DoingServiceActivity.getInstance().getProgress()==1){
 					if(DoingServiceActivity.getInstance().isRunning()){
 						Toast.makeText(getActivity(), "请等待上次同步完成", Toast.LENGTH_SHORT).show();
 					}else{
 						sendContactSyncCommand();
 						setRecoverState(false);
 					}
 				}else{
 					Toast.makeText(getActivity(), "请等待短信同步完成", Toast.LENGTH_SHORT).show();
 				}
 			}
 			StatService.onEvent(getActivity(), "contact_recover_normal", "联系人立即恢复",1);
 			break;
 		}
 	}

 	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		View layout = super.onCreateView(inflater, container, savedInstanceState);
 		return layout;
 	}

 	@Override
 	public void onPause() {
 		super.onPause();
 	}

 	@Override
 	public void onResume() {
 		super.onResume();
 		// Recounts contacts on every resume and registers the listener again, because onStop
 		// cleared it.
 		String message = String.format(getResources().getString(R.string.activity_message_tx1),countContacts(),SyncConfig.getRetryCount());
 		countView.setText(message);
 		bindContactService();
 		//正在进行第一项同步的界面初始化
 		if(DoingServiceActivity.getInstance().getFlag()){
 			if(DoingServiceActivity.getInstance().getProgress()==1){
 				if(DoingServiceActivity.getInstance().isRunning()){
 					setBackupState(true);
 				}else{
 					setBackupState(false);
 				}
 			}
 		}
 	}

 	@Override
 	public void onStop() {
 		super.onStop();
 		// Fetches the instance again, which covers a service created after the last bind, and
 		// removes this fragment as its progress listener.
 		contactService = ContactSyncService.getServiceInstatces();
 		if (contactService != null) {
 			contactService.setTransportProgressProcessListener(null);
 		}
 	}
 }
