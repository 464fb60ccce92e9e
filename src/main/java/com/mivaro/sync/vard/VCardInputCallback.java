/*
 * Handles each vCard entry parsed during a VCardRecover run: it saves the entry to contacts
 * through saveToContacts and updates the recover object's counters and the cached record the entry
 * was built for.
 */
package com.mivaro.sync.vard;

import android.net.Uri;

import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.vard.entry.VCardCallback;
import com.mivaro.sync.vard.entry.VCardEntry;

/**
 * 给entry设置参数设置回调函数
 */
class VCardInputCallback implements VCardCallback {
	final VCardRecover recover;
	private final SmsRecord item;

	VCardInputCallback(VCardRecover vCardRecover, SmsRecord item) {
		this.recover = vCardRecover;
		this.item = item;
	}

	@Override
	public void onBegin() {
		SyncLog.info("begin input vcard to contact");

	}

	@Override
	public void onEntryCreated(VCardEntry entry) {
		// Version 1 passes false to saveToContacts and other versions pass true. A null entry or a
		// null uri both lower successCount and drop the item from the cache. On success the item
		// is removed and re-added with the uri's last segment as rawId and a null body. A uri
		// starting with all counts as skipped and still counts as added.
		if (entry == null) {
			recover.successCount--;
			ContactStorage.getContacts().remove(this.item);
		} else {
			Uri uri ;
			if(1 == recover.version)
				uri = entry.saveToContacts(this.recover.resolver, this.item, false);
			else
				uri = entry.saveToContacts(this.recover.resolver, this.item, true);
			if (uri != null) {
				ContactStorage.getContacts().remove(this.item);
				if (uri.toString().startsWith("all"))
					this.recover.skipCount += 1;
				this.item.rawId = uri.getLastPathSegment();
				this.item.body = null;
				ContactStorage.getContacts().add(this.item);
				this.recover.successCount += 1;
				this.recover.addedCount += 1;
				SyncLog.info("mStatus = " + this.item.id + " model._Id ="
						+ this.item.rawId);
			} else {
				recover.successCount--;
				SyncLog.info("mStatus = " + this.item.id + " model._Id ="
						+ this.item.rawId);
				ContactStorage.getContacts().remove(this.item);// 无法保存的数据，删除
				SyncLog.error("null = uri");
				if (entry != null) {
					SyncLog.info("entry displayname =" + entry.getDisplayName());
				}
			}
		}
	}

	@Override
	public void onEnd() {
		SyncLog.info("end one contact");
	}

}
