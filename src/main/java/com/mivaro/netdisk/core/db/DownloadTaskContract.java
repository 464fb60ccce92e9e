/*
 * Names the download task table, its columns and its content URI, and builds the SQL that creates
 * the table. The provider maps this URI's downloadtasks path to the same download_info table name.
 * A row is identified by fid, shareLink, userid and priority together, so one file can appear once
 * per share link, user and priority.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;

/**
 * 下载任务信息存储表
 */
public final class DownloadTaskContract {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.mivaro.netdisk.db.provider/downloadtasks");

    public static final String TABLE_NAME = "download_info";
    public static final String FID = "fid";
    public static final String SHARE_LINK = "shareLink";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String FILE_SHA1 = "fileSha1";
    public static final String FILE_COMPLETE = "fileComplete";
    public static final String STATE = "state";
    public static final String LOCAL_FILE_PATH = "localFilePath";
    public static final String PRIORITY = "priority";
    public static final String ISFINISH = "isfinish";
    public static final String DOWNLOAD_TYPE = "downloadtype";
    public static final String CREATE_TIME = "createtime";
    public static final String USER_ID = "userid";

    public static String createTableSql() {
        StringBuffer createBuffer = new StringBuffer();
        // Provider inserts use CONFLICT_REPLACE, so an insert overwrites a row whose four key
        // columns all match, while two rows that differ only in priority both stay. The
        // if-not-exists clause makes this a no-op on a database that already has the table.
        createBuffer.append("create table if not exists ").append(TABLE_NAME)
                .append("(").append(FID).append(" varchar,")
                .append(SHARE_LINK).append(" varchar,").append(FILE_NAME)
                .append(" nvarchar,").append(FILE_SIZE).append(" varchar,")
                .append(FILE_SHA1).append(" varchar,").append(FILE_COMPLETE)
                .append(" varchar,").append(STATE).append(" int,")
                .append(LOCAL_FILE_PATH).append(" nvarchar,")
                .append(PRIORITY).append(" int,").append(ISFINISH)
                .append(" int,").append(DOWNLOAD_TYPE).append(" int,")
                .append(CREATE_TIME).append(" timestamp,")
                .append(USER_ID).append(" varchar,primary key(").append(FID)
                .append(",").append(SHARE_LINK).append(",").append(USER_ID)
                .append(",").append(PRIORITY).append("))");
        return createBuffer.toString();
    }
}
