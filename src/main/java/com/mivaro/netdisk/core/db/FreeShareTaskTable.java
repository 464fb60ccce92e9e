/*
 * Defines the content URI, the column names and the create statement for the free-share task
 * table. DatabaseHelper runs createTableSql both on create and on upgrade, which is safe because
 * of the "if not exists" clause.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;

public final class FreeShareTaskTable {
    public static final Uri freeShareTaskUri = Uri.parse("content://com.mivaro.netdisk.db.provider/freesharetasks");
    
    public static final String TABLE_NAME = "free_share_task_info";
    public static final String FID = "fid";
    public static final String FILENAME = "filename";
    public static final String FILEPATH = "filepath";
    public static final String SHARE_USER_NAME="shareusername";
    public static final String FILE_SIZE = "fileSize";
    public static final String FINISH_TIME = "finishtime";
    public static final String USERID = "userid";
    
    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        // In SQLite, an "integer primary key" column becomes the rowid. An insert without fid
        // therefore gets the next id, and a repeated fid conflicts whatever its userid.
        sql.append("create table if not exists ").append(TABLE_NAME)
           .append("(")
           .append(FID).append(" integer primary key,")
           .append(FILENAME).append(" nvarchar,")
           .append(FILEPATH).append(" nvarchar,")
           .append(SHARE_USER_NAME).append(" nvarchar,")
           .append(FILE_SIZE).append(" varchar,")
           .append(FINISH_TIME).append(" timestamp,")
           .append(USERID).append(" varchar")
           .append(")");
        return sql.toString();
    }
}
