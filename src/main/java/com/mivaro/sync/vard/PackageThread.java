/*
 * Runs one message packaging pass on a worker thread and reports the outcome to a
 * MessageServiceHandler as message codes. The action value picks the branch: 3002 calls
 * ChangeMessagesStorage.restoreMessages with 4003 and no vCard, and 3004 calls it with 4001 and
 * the supplied vcard string; any other action does nothing. Both branches then read the static
 * entries and luids lists of the cache SmsSyncManager and compare their sizes. They merge entries
 * and send 7001 or 2001 depending on whether backupModels is empty. The 3004 branch also keeps a
 * persisted "is_real_not_match" flag, so a size mismatch first asks for a database refresh before
 * 2002 is reported.
 */
package com.mivaro.sync.vard;

import android.content.Context;
import android.os.Message;

import com.mivaro.sync.cache.SmsSyncManager;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.MessageSyncService.MessageServiceHandler;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.ModifySharedPreference;

public class PackageThread extends Thread {
    private Context context;
    private MessageServiceHandler handler;
    private int action;
    /**
     * Created anew inside each branch of run; the same instance does the restore that fills the
     * shared lists and then the merge.
     */
    private ChangeMessagesStorage backup;
    /**
     * Read only by the 3004 branch, which passes it to restoreMessages; the 3002 branch passes
     * null.
     */
    private String vcard;

    public PackageThread(Context context, MessageServiceHandler handler,
            int action, String vcard) {
        super();
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.vcard = vcard;
    }

    /**
     * Synchronized on this thread object, so a second call on the same instance waits for the
     * first to finish.
     */
    @Override
    public synchronized void run() {
        long time1 = System.currentTimeMillis();
        if (action == 3002) {
            backup = new ChangeMessagesStorage(context);
            backup.restoreMessages(context, 4003, null);
            SyncLog.info("---PackageThread------" + SmsSyncManager.entries.size() + "----"
                    + SmsSyncManager.luids.size());
            for (int i = 0; i < SmsSyncManager.entries.size(); i++) {
                SyncLog.info("---PackageThread---mMessage_Body ="
                        + SmsSyncManager.entries.get(i).body);
            }
            for (int i = 0; i < SmsSyncManager.luids.size(); i++) {
                SyncLog.info("---PackageThread---mLUidList = " + SmsSyncManager.luids.get(i));
            }
            // A size mismatch is reported with 2002 but does not stop the branch, so the merge
            // still runs and a second code, 7001 or 2001, follows.
            boolean compare = (SmsSyncManager.entries.size() == SmsSyncManager.luids
                    .size());
            if (!compare) {
                GlobalTool.printLog("compare size == "
                        + SmsSyncManager.entries.size() + " : "
                        + SmsSyncManager.luids.size());
                handler.sendEmptyMessage(2002);
            }

            backup.mergeMessageItems(SmsSyncManager.entries);
            // backupModels is checked only after mergeMessageItems has run; an empty list is
            // reported as 7001 instead of 2001.
            if (SmsSyncManager.backupModels.size() == 0) {
                handler.sendEmptyMessage(7001);
            } else {
                handler.sendEmptyMessage(2001);
            }
            long time2 = System.currentTimeMillis();
            SyncLog.info("------短信耗时 = " + (time2 - time1));
            return;
        }

        if (action == 3004) {
            backup = new ChangeMessagesStorage(context);
            backup.restoreMessages(context, 4001, vcard);
            SyncLog.info("---PackageThread------" + SmsSyncManager.entries.size() + "----"
                    + SmsSyncManager.luids.size());
            for (int i = 0; i < SmsSyncManager.entries.size(); i++) {
                SyncLog.info("---PackageThread---mMessage_Body ="
                        + SmsSyncManager.entries.get(i).body);
            }
            for (int i = 0; i < SmsSyncManager.luids.size(); i++) {
                SyncLog.info("---PackageThread---mLUidList = " + SmsSyncManager.luids.get(i));
            }
            boolean compare = (SmsSyncManager.entries.size() == SmsSyncManager.luids
                    .size());
            if (!compare) {
                GlobalTool.printLog("1compare size == "
                        + SmsSyncManager.entries.size() + " : "
                        + SmsSyncManager.luids.size());

                // The flag makes the refresh a one-time retry. On a first mismatch it is false, so
                // it is set true and the contacts SmsSyncManager.onDbChange runs. If that returns
                // true, 8001 is sent and the thread returns without merging; if it returns false,
                // execution falls through to the merge. On the next consecutive mismatch the flag
                // is already true, so it is reset and 2002 is sent.
                if (!ModifySharedPreference.getPreferencesBooleanValue(context,
                        "global", "is_real_not_match",
                        false)) {
                    ModifySharedPreference.commitBooleanSharedPreferences(
                            context, "global",
                            "is_real_not_match", true);
                    // 更新数据库结束
                    boolean isFinish = com.mivaro.sync.contacts.SmsSyncManager
                            .onDbChange(context, System.currentTimeMillis());
                    GlobalTool.printLog("isFinish == " + isFinish);
                    if (isFinish) {
                        GlobalTool.printLog("update database complete, re backup message");
                        handler.sendEmptyMessage(8001);
                        return;
                    }
                } else {
                    ModifySharedPreference.commitBooleanSharedPreferences(context,
                            "global", "is_real_not_match",
                            false);
                    handler.sendEmptyMessage(2002);
                }

            } else {
                // Matching sizes clear any leftover flag, so a later mismatch gets its refresh
                // attempt again.
                if (ModifySharedPreference.getPreferencesBooleanValue(context,
                        "global", "is_real_not_match",
                        false)) {
                    ModifySharedPreference.commitBooleanSharedPreferences(context,
                            "global", "is_real_not_match",
                            false);
                }
            }

            // Unlike the 3002 branch, this branch keeps the count returned by the merge and sends
            // it to the handler as arg1 of the 2001 message.
            int messagecount = backup.mergeMessageItems(SmsSyncManager.entries);
            if (SmsSyncManager.backupModels.size() == 0) {
                handler.sendEmptyMessage(7001);
            } else {
                Message msg = new Message();
                msg.arg1 = messagecount;
                msg.what = 2001;
                handler.sendMessage(msg);
            }
            long time2 = System.currentTimeMillis();
            SyncLog.info("------短信耗时 = " + (time2 - time1));
        }
    }
}
