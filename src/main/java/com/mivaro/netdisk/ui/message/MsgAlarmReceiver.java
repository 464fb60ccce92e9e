/*
 * Handles a timed broadcast by calling MsgAlarmHelper.setAlarm, then, if message notifications are
 * enabled, loading a message on a background thread, storing it only when its id is new, and
 * signalling the handler, which gets this receiver and its fields.
 */
package com.mivaro.netdisk.ui.message;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.model.MsgInfo;
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 消息定时器广播接收
 */
public class MsgAlarmReceiver extends BroadcastReceiver {

    Handler handler = new MsgAlarmHandler(this);
    Context context;
    MsgInfo msgInfo;
    NotificationManager notificationManager;

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.logDebug("MsgAlarmReceiver", "MsgAlarmReceiver");
        this.context = context;
        // Runs before the settings check, so it happens even when notifications are off.
        MsgAlarmHelper.setAlarm(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(SuningNetDiskApplication.getInstance().getSettings().isMsgNotifyEnabled()) {
            // 在后台线程中获取消息，新消息存库后通知界面
            new Thread(new Runnable() {
                @Override
                public void run() {
                    msgInfo = MsgAlarmHelper.loadMsg(context);
                    if(msgInfo != null) {
                        // A message whose id is already known is neither stored again nor
                        // signalled.
                        if(!MsgAlarmHelper.hasMsg(context, msgInfo.getMsgId())) {//如果是新消息
                            MessageDbHelper.insert(context, msgInfo);
                            // Sent after msgInfo is assigned and stored.
                            handler.sendEmptyMessage(100);
                        }
                    }
                }
            }).start();
        }
    }
}
