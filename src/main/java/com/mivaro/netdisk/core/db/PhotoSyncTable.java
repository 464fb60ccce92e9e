/*
 * Defines the content URI, the columns and the create statement for the per-user photo sync
 * records. DatabaseHelper.onCreate runs the statement.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PhotoSyncTable implements BaseColumns {
    public static final Uri photoSyncUri = Uri.parse("content://com.mivaro.netdisk.db.provider/photosyncinfos");
    public static final String TABLE_NAME = "photosync_info";
    public static final String PHOTO_PATH = "filepath";
    public static final String USER_ID = "userid";
    public static final String PHOTO_SHA1 = "filesha1";
    public static final String SYNC_STATUS = "syncstate";
    
    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        // The key is (userid, filepath), so each user has one row per local path. Recording the
        // same path again needs an update or replace, not a plain insert.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
        .append("(")
        .append(PHOTO_PATH).append(" varchar,")
        .append(USER_ID).append(" varchar,")
        .append(PHOTO_SHA1).append(" varchar,")
        .append(SYNC_STATUS).append(" int,primary key(")
        .append(USER_ID).append(",").append(PHOTO_PATH).append("))");
        return sql.toString();
     }    
}
