/*
 * Creates the app's SQLite schema. On a fresh database, onCreate runs each table class's
 * createTableSql inside one transaction. On upgrade, onUpgrade adds only the free-share task
 * table.
 */
package com.mivaro.netdisk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 数据库创建
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "SNCloud.db", null, DbVersion.VERSION);
    }

    private String logTag = "SuningNetDiskDBHelper";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any statement throws, setTransactionSuccessful is skipped. endTransaction then rolls
        // back every table created so far, and the exception is only logged.
        db.beginTransaction();
        try {
            LogUtil.logInfo(logTag, "onCreate");
            db.execSQL(UserTable.createTableSql());
            db.execSQL(FileListTable.createTableSql());
            db.execSQL(TempFileTable.createTableSql());
            db.execSQL(BackupRecordContract.createTableSql());
            db.execSQL(SearchHistoryTable.createTableSql());
            db.execSQL(PhotoSyncTable.createTableSql());
            db.execSQL(DownloadTaskContract.createTableSql());
            db.execSQL(UploadTaskTable.createTableSql());
            db.execSQL(FreeShareTaskTable.createTableSql());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logDebug(logTag, "create table fail");
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	LogUtil.logInfo(logTag, "onUpgrade");
        // Only this table is added on upgrade, and the other tables are left as they were. Its "if
        // not exists" clause makes the call harmless when the table already exists.
        db.execSQL(FreeShareTaskTable.createTableSql());
    }
}
