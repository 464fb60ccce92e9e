/*
 * Defines the backup record table: its content URI, column names and the SQL that creates it.
 * Because userid is the primary key, the table holds at most one isbackfinish flag per user.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 备份记录表
 * 
 */
public final class BackupRecordContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.mivaro.netdisk.db.provider/backuprecords");

    public static final String TABLE_NAME = "backuprecord";
    public static final String ISBACKFINISH = "isbackfinish";
    public static final String USERID = "userid";

    public static String createTableSql() {
        StringBuffer createBuffer = new StringBuffer();
        // Builds "create table if not exists backuprecord(isbackfinish int,userid varchar,primary
        // key (userid))". The if-not-exists clause makes a repeat call do nothing.
        createBuffer.append("create table if not exists ").append(TABLE_NAME)
                .append("(").append(ISBACKFINISH).append(" int,")
                .append(USERID).append(" varchar,primary key (")
                .append(USERID).append("))");
        return createBuffer.toString();

    }
}
