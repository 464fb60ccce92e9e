package com.mivaro.netdisk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.netdisk.model.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储（message.db 的 message 表），列与 MsgInfo(Cursor) 读取的一致
 */
public class MessageDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "message";
    private static MessageDbHelper instance;

    private MessageDbHelper(Context context) {
        super(context, "message.db", null, 1);
    }

    public static synchronized MessageDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (msg_id INTEGER PRIMARY KEY, type TEXT, title TEXT, content TEXT,"
                + " pic TEXT, url TEXT, createTime TEXT, read INTEGER DEFAULT 0, status INTEGER DEFAULT 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 已存在的消息保持原样（包括已读状态） **/
    public static void insert(Context context, MsgInfo msgInfo) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msgInfo.getMsgId());
        values.put("type", msgInfo.getType());
        values.put("title", msgInfo.getTitle());
        values.put("content", msgInfo.getContent());
        values.put("pic", msgInfo.getPic());
        values.put("url", msgInfo.getUrl());
        values.put("createTime", msgInfo.getCreateTime());
        values.put("read", msgInfo.getRead());
        values.put("status", msgInfo.getStatus());
        getInstance(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void updateReadStatus(Context context, int msgId, int read) {
        ContentValues values = new ContentValues();
        values.put("read", read);
        getInstance(context).getWritableDatabase().update(TABLE, values, "msg_id=?",
                new String[] { String.valueOf(msgId) });
    }

    /** 全部消息，新的在前 **/
    public static List<MsgInfo> queryAll(Context context) {
        List<MsgInfo> list = new ArrayList<MsgInfo>();
        Cursor cursor = getInstance(context).getReadableDatabase().query(TABLE, null, null, null, null, null,
                "msg_id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new MsgInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
