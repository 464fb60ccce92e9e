package com.mivaro.netdisk.ui.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;

import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.network.ResponseParser;
import com.mivaro.netdisk.model.MsgInfo;
import com.mivaro.netdisk.utils.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 消息轮询：定时唤起 MsgAlarmReceiver，取服务器上最新的一条消息，查它是否已在本地
 */
public class MsgAlarmHelper {
    /** 轮询间隔：30 分钟 **/
    private static final long INTERVAL = 30 * 60 * 1000L;

    public static void setAlarm(Context context) {
        Intent intent = new Intent(context, MsgAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, pendingIntent);
    }

    /** 同步请求最新的一条消息，失败或没有消息时为 null（在工作线程调用） **/
    public static MsgInfo loadMsg(Context context) {
        Bundle args = new Bundle();
        args.putString("newestId", "-10000");
        args.putString("oldestId", "-10000");
        args.putString("count", "1");
        try {
            Object result = NetworkManager.getInstance().execute(MessageRequestHelper.buildRequest(args),
                    new ResponseParser<MsgInfo>() {
                        @Override
                        public MsgInfo parse(String result, String errorCode, String message, String response)
                                throws RequestException {
                            try {
                                List<MsgInfo> list = MessageRequestHelper.parseMessages(
                                        new JSONObject(response).optJSONObject("data"));
                                return list.isEmpty() ? null : list.get(0);
                            } catch (JSONException e) {
                                throw new RequestException("jsonparser");
                            }
                        }
                    });
            return (MsgInfo) result;
        } catch (Exception e) {
            LogUtil.logError("MsgAlarmHelper", String.valueOf(e.getMessage()));
            return null;
        }
    }

    public static boolean hasMsg(Context context, int msgId) {
        Cursor cursor = MessageDbHelper.getInstance(context).getReadableDatabase().query(MessageDbHelper.TABLE,
                new String[] { "msg_id" }, "msg_id=?", new String[] { String.valueOf(msgId) }, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
