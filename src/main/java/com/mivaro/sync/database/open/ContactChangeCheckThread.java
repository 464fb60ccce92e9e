/*
 * Checks on a background thread whether contact or contact-group data changed and, if either did,
 * records and announces it: it runs the contact check and the group check in turn, then stores a
 * flag, messages the owner's handler and sends status and auto-sync broadcasts. The static
 * isNeedSync flag in ContactSyncState carries the contact result between the calls.
 */
package com.mivaro.sync.database.open;

import android.content.Intent;

import com.mivaro.sync.database.ContactGroupChecker;
import com.mivaro.sync.database.ContactSyncState;
import com.mivaro.sync.model.SyncLogger;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.ModifySharedPreference;

class ContactChangeCheckThread extends Thread {
    final ContactsDBChangeObserver parentObserver;

    ContactChangeCheckThread(final ContactsDBChangeObserver observer) {
        super();
        this.parentObserver = observer;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // Cleared before the check so the value read afterwards comes only from this run, not from
        // an earlier one.
        ContactSyncState.isNeedSync = false;
        ContactSyncState.checkContactChanges(parentObserver.owner.context, start);
        GlobalTool.printLogD("OperationContact.IS_NEED_SYNC = "
                + ContactSyncState.isNeedSync);
        // The group check runs even when contacts already need sync, so both results are logged.
        boolean isNeedGroupSyncFlag = ContactGroupChecker.isNeedSyncGroup(parentObserver.owner.context);
        GlobalTool.printLogD("isNeedSyncGroupFlag = " + isNeedGroupSyncFlag);
        if (ContactSyncState.isNeedSync ||
            isNeedGroupSyncFlag) {
            ModifySharedPreference.commitBooleanValue(parentObserver.owner.context,
                                                      "global",
                                                      "contact_update", true);
            parentObserver.owner.handler
                .sendEmptyMessage(0);
            // 发送广播，通知联系人数据库发生变化
            parentObserver.owner.context.sendBroadcast(new Intent("com.mivaro.netdisk.sync.SYNC_STATUS_CHANGE"));
            // 发送自动同步广播
            Intent syncContent = new Intent("com.mivaro.netdisk.sync.AUTO_SYNC");
            // Value 1 marks contacts as the content to sync; the SMS record thread sends 2 on the
            // same action.
            syncContent.putExtra("sync_content", 1);
            if (ModifySharedPreference.getBooleanValue(parentObserver.owner.context,
                                                       "global",
                                                       "contact_database_erro", false)) {
                syncContent.putExtra("ignore_switch", true);
            }
            parentObserver.owner.context.sendBroadcast(syncContent);
            SyncLogger.log("running time = " + (System.currentTimeMillis() - start));
        } else {
            GlobalTool.printLogD("no valid contact data change");
        }
    }
}
