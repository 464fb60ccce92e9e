package com.mivaro.netdisk.ui.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.MsgInfo;

/**
 * 消息 100：为新存下的消息发通知，点开进入消息详情
 */
class MsgAlarmHandler extends Handler {
    final MsgAlarmReceiver receiver;

    MsgAlarmHandler(MsgAlarmReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100 || receiver.msgInfo == null) {
            return;
        }
        MsgInfo msgInfo = receiver.msgInfo;
        Intent intent = new Intent(receiver.context, MessageActivity.class);
        intent.putExtra(MsgInfo.class.getName(), msgInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(receiver.context, msgInfo.getMsgId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(receiver.context)
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(msgInfo.getTitle())
                .setContentText(msgInfo.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        receiver.notificationManager.notify(msgInfo.getMsgId(), notification);
    }
}
