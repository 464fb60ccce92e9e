/*
 * Serves nine SQLite tables through one content provider, mapping each path under the
 * com.mivaro.netdisk.db.provider authority to a table name. Each query, insert, bulkInsert, update
 * and delete first resolves the table with tableNameFor; an unmatched URI is only logged and
 * yields null or 0. Writes use the writable database from dbHelper, which onCreate builds. Any
 * write that touches at least one row notifies observers of the same URI, and query registers its
 * cursor for those notifications. Inserts replace rows that clash on a key, and applyBatch runs a
 * batch inside one transaction.
 */
package com.mivaro.netdisk.core.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.ArrayList;

/**
 * 统一内容提供
 */
public class SuningNetdiskDBProvider extends ContentProvider {

    private DatabaseHelper dbHelper;

    /**
     * Match codes returned by uriMatcher, which tableNameFor turns into table names. A new table
     * needs a code, an addURI entry and a case there.
     */
    private static final int TABLE_USER = 0;
    private static final int TABLE_PHOTOSYNC = 1;
    private static final int TABLE_SEARCHWORD = 2;
    private static final int TABLE_DOWNLOADTASK = 3;
    private static final int TABLE_UPLOADTASK = 4;
    private static final int TABLE_CACHE = 5;
    private static final int TABLE_TEMP_CACHE = 6;
    private static final int TABLE_BACKUP_RECORD = 7;
    private static final int TABLE_FREESHARETASK = 8;

    private static final UriMatcher uriMatcher;

    static {
        // NO_MATCH is the code for URIs with no registered path; it falls through every case of
        // tableNameFor.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "users", TABLE_USER);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "photosyncinfos",
                TABLE_PHOTOSYNC);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "searchwords",
                TABLE_SEARCHWORD);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "downloadtasks",
                TABLE_DOWNLOADTASK);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "uploadtasks",
                TABLE_UPLOADTASK);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "files", TABLE_CACHE);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "tempfiles",
                TABLE_TEMP_CACHE);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "backuprecords",
                TABLE_BACKUP_RECORD);
        uriMatcher.addURI("com.mivaro.netdisk.db.provider", "freesharetasks",
                TABLE_FREESHARETASK);
    }

    /**
     * 根据UriMatcher的不同值返回相应的表的名称
     */
    private String tableNameFor(Uri uri) {
        // Stays null when the URI matches no registered path. For example, downloadtasks/5 gives
        // null, since only exact paths are registered; callers treat null as a no-op.
        String tableName = null;
        switch (uriMatcher.match(uri)) {
        case TABLE_USER:
            tableName = "user";
            break;
        case TABLE_PHOTOSYNC:
            tableName = "photosync_info";
            break;
        case TABLE_SEARCHWORD:
            tableName = "history";
            break;
        case TABLE_DOWNLOADTASK:
            tableName = "download_info";
            break;
        case TABLE_UPLOADTASK:
            tableName = "upload_info";
            break;
        case TABLE_CACHE:
            tableName = "filelist";
            break;
        case TABLE_TEMP_CACHE:
            tableName = "tempfilelist";
            break;
        case TABLE_BACKUP_RECORD:
            tableName = "backuprecord";
            break;
        case TABLE_FREESHARETASK:
            tableName = "free_share_task_info";
            break;
        }
        return tableName;
    }

    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // If any operation throws, setTransactionSuccessful is skipped, so endTransaction rolls
        // back and the exception reaches the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Note: we operate within a transaction.
        ContentProviderResult[] results = null;
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int insertCount = 0;
        String tableName = tableNameFor(uri);
        if (tableName == null) {
            LogUtil.logDebug("SuningNetdiskDBProvider",
                    "bulkInsert tableName is " + tableName);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // All rows go in one transaction. An exception on any row is caught and logged, and
            // the transaction is never marked successful, so no row is kept and 0 is returned.
            try {
                for (int i = 0; i < values.length; i++) {
                    // CONFLICT_REPLACE deletes any existing row that clashes on a primary or
                    // unique key and then inserts the new one.
                    db.insertWithOnConflict(tableName, null, values[i],
                            SQLiteDatabase.CONFLICT_REPLACE);
                }

                db.setTransactionSuccessful();
                insertCount = values.length;
            } catch (Exception ex) {
                LogUtil.logDebug("SuningNetdiskDBProvider", "bulkInsert "
                        + tableName + " failed: " + ex);
            } finally {
                db.endTransaction();
            }

            // Observers are told only when the whole batch committed; an empty array gives 0 and
            // no notification.
            if (insertCount > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            LogUtil.logInfo("SuningNetdiskDBProvider", "bulkInsert "
                    + tableName + " insertCount is " + insertCount);
        }

        return insertCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = tableNameFor(uri);
        int count = 0;
        if (tableName == null) {
            LogUtil.logDebug("SuningNetdiskDBProvider", "delete tableName is "
                    + tableName);
        } else {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Selection and its arguments pass straight to SQLite; a null selection deletes every
            // row of the table.
            count = db.delete(tableName, selection, selectionArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            LogUtil.logInfo("SuningNetdiskDBProvider", "delete tableName is "
                    + tableName + " count is " + count);
        }
        // 返回刪除的行数
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The same MIME type is returned for every URI, matched or not.
        return "vnd.android.cursor.item.suning.netdisk";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0l;
        String tableName = tableNameFor(uri);
        if (tableName == null) {
            LogUtil.logDebug("SuningNetdiskDBProvider",
                    "insert tableName is " + tableName);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowId = db.insertWithOnConflict(tableName, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            LogUtil.logInfo("SuningNetdiskDBProvider", "insert tableName "
                    + tableName + " refect rowId is " + rowId);
            // insertWithOnConflict returns -1 on failure. On success the caller gets back the URI
            // it passed, with no row id appended.
            if (rowId > 0) {
                // 如果添加成功，就返回传入的URI
                Uri newUri = uri;
                getContext().getContentResolver().notifyChange(newUri, null);
                return newUri;
            }

            // A matched table whose insert fails throws, while an unmatched URI falls through to
            // return null.
            throw new SQLException("Failed to insert row into " + uri);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Every other method uses dbHelper, so it must be set here before any request arrives.
        dbHelper = new DatabaseHelper(getContext());
        LogUtil.logInfo("SuningNetdiskDBProvider", "SuningNetdiskDBProvider onCreate()");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName = tableNameFor(uri);
        if (tableName == null) {
            LogUtil.logDebug("SuningNetdiskDBProvider", "query tableName is "
                    + tableName);
        } else {
            qb.setTables(tableName);
            LogUtil.logInfo("SuningNetdiskDBProvider", "sortOrder " + sortOrder);
            // No grouping or having clause is used. Projection, selection and sortOrder come from
            // the caller, and an unmatched URI returns a null cursor.
            cursor = qb.query(dbHelper.getReadableDatabase(), projection,
                    selection, selectionArgs, null, null, sortOrder);
            // Ties the cursor to the URI, so notifyChange from a later insert, update or delete on
            // that URI tells its observers to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            LogUtil.logInfo("SuningNetdiskDBProvider", "query " + tableName);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String tableName = tableNameFor(uri);
        int rowNum = 0;
        if (tableName == null) {
            LogUtil.logDebug("SuningNetdiskDBProvider", "update tableName is "
                    + tableName);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of rows changed; only a non-zero count triggers the change
            // notification.
            rowNum = db.update(tableName, values, selection, selectionArgs);
            if (rowNum > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            LogUtil.logInfo("SuningNetdiskDBProvider", "update tableName is "
                    + tableName + " refect rowNum is " + rowNum);
        }
        return rowNum;
    }
}
