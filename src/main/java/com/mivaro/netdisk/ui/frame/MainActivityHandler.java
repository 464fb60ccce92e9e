/*
 * Message handler for MainActivity that reacts to file-list backup messages. Codes 4096 and 4098
 * both start a backup through HomeActions, and 4097 records that it finished. Any other code is
 * ignored.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.BackupRecordContract;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LogUtil;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4096:
            case 4098:
                LogUtil.logInfo(activity.logTag, "FILE_LIST_BACKUP_MSG_CODE");
                HomeActions.startFileListBackUp(activity);
                break;
            case 4097:
                LogUtil.logInfo(activity.logTag, "FILE_LIST_BACKUP_FINISH");
                ContentValues value = new ContentValues();
                // The finish is stored as a new row with isbackfinish 1 and the current user id.
                // The insert completes before the "filelist_backup_finish" broadcast is sent.
                value.put("isbackfinish", 1);
                value.put("userid", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
                activity.getContentResolver().insert(BackupRecordContract.CONTENT_URI, value);
                Intent i = new Intent();
                i.setAction("filelist_backup_finish");
                activity.sendBroadcast(i);
                break;
        }
    }
}
