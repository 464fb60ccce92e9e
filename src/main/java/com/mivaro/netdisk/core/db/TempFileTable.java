/*
 * Defines a second file listing table, tempfilelist, with the same columns and types as
 * FileListTable except that it has no filepath column. DatabaseHelper.onCreate creates it from
 * createTableSql, and the constants name its columns for queries through the URI.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;

public final class TempFileTable {
    public static final Uri tempFilesUri = Uri.parse("content://com.mivaro.netdisk.db.provider/tempfiles");
    
    public static final String TABLE_NAME = "tempfilelist";
    public static final String FILE_ID = "fid";
    public static final String FILE_NAME = "name";
    public static final String IS_DIR = "isdir";
    public static final String FILE_SIZE = "size";
    public static final String FILE_SHA1 = "sha1";
    public static final String UPDATE_TIME = "updatetime";
    public static final String PARENT_NAME = "parentname";
    public static final String PARENT_ID = "parentid";
    public static final String LOGON_URL = "logonurl";  
    public static final String FILE_STATE = "state";
    public static final String FILE_TYPE = "filetype";
    public static final String THUMBNAIL_URL = "thumbnailurl";
    public static final String USER_ID = "userid";
    
    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        // As in FileListTable, the key is (fid, userid, isdir): the same fid is allowed once per
        // user and once per isdir value. Size and sha1 are text, and the "if not exists" clause
        // makes a repeated run harmless.
        sql.append("create table if not exists ").append(TABLE_NAME)
           .append("(")
           .append(FILE_ID).append(" varchar,")
           .append(FILE_NAME).append(" nvarchar,")
           .append(IS_DIR).append(" int,")
           .append(FILE_SIZE).append(" varchar,")
           .append(FILE_SHA1).append(" varchar,")
           .append(UPDATE_TIME).append(" timestamp,")
           .append(PARENT_NAME).append(" nvarchar,")
           .append(PARENT_ID).append(" varchar,")
           .append(LOGON_URL).append(" varchar,")                   
           .append(FILE_STATE).append(" int,")
           .append(FILE_TYPE).append(" char,")
           .append(THUMBNAIL_URL).append(" varchar,")
           .append(USER_ID).append("  varchar,primary key(")
           .append(FILE_ID).append(",").append(USER_ID).append(",").append(IS_DIR).append("))");
        return sql.toString(); 
    }
    
}
