/*
 * Keeps contact and SMS/MMS change observers registered for the app. onCreate registers both
 * observers on the content resolver and calls both onDbChange methods with the current time.
 * onDestroy unregisters the observers and starts the service again.
 */
package com.mivaro.sync.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.mivaro.sync.contacts.ChangeContactsStorage;
import com.mivaro.sync.contacts.SmsSyncManager;
import com.mivaro.sync.database.cache.ContactsObserver;
import com.mivaro.sync.database.cache.SmsObserver;
import com.mivaro.sync.model.SyncLog;

public class SyncService extends Service{
	/**
	 * 观察者
	 */
	private ContactsObserver mContactsObserver;
	/**
	 * 观察者
	 */
	private SmsObserver mSmsObserver;

	/**
	 * 注册联系人观察者
	 */
	private void registerContact() {
		mContactsObserver = new ContactsObserver(getApplicationContext(),new Handler());
		// Passing true also reports changes to URIs below the contacts URI.
		getApplicationContext().getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true, mContactsObserver);
	}
	/**
	 * 注册短信
	 */
	private void registerSmsMMS() {
		mSmsObserver = new SmsObserver(getApplicationContext(),new Handler());
		/*
		 * 注册短信彩信观察者
		 */
		getApplicationContext().getContentResolver().registerContentObserver(
				Uri.parse("content://mms-sms"), true, mSmsObserver);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, without
		// redelivering the intent.
		return START_STICKY;
	}
	/**
	 * 创建service时候注册观察者
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		//注册联系人观察者
		registerContact(); 
		//注册 mms-sms  观察者
		registerSmsMMS();
		SyncLog.info("SyncService is started");
		// Each storage gets its own System.currentTimeMillis reading, so the two times may differ
		// slightly.
		ChangeContactsStorage.onDbChange(getApplicationContext(),System.currentTimeMillis());
		SmsSyncManager.onDbChange(getApplicationContext(),System.currentTimeMillis());
	}
	
	/**
	 * 注销联系人观察者
	 */
	private void unregisterContact() {
		if (null != mContactsObserver) {
			getApplicationContext().getContentResolver()
					.unregisterContentObserver(mContactsObserver);
		}
	}
	/**
	 * 注销短信观察者
	 */
	private void unregisterSmsMms() {
		if (null != mSmsObserver) {
			getApplicationContext().getContentResolver()
					.unregisterContentObserver(mSmsObserver);
		}
	}
	
	/**
	 * 销毁服务时候注销观察者,重新开启此服务
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterContact();
		unregisterSmsMms();
		//服务 死亡之前 重启 服务  :保持服务开启
		Intent sPintent = new Intent();
		sPintent.setClass(this, SyncService.class);
		// Because it restarts itself here, a stop request is followed by a new start.
		startService(sPintent);
	}

}
