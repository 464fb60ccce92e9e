/*
 * Defines the user profile table: its content URI, its column names and the create statement run
 * by DatabaseHelper.onCreate. The table keeps one row per user ID, with quota figures, avatar and
 * album sync settings.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;

public final class UserTable {
    public static final Uri usersUri = Uri.parse("content://com.mivaro.netdisk.db.provider/users");
    
    public static final String TABLE_NAME = "user";
    public static final String USER_ID = "userid";
    public static final String ROOT_ID = "rootid";
    public static final String BOX_ID = "boxid";
    public static final String USER_NAME = "nickname";
    public static final String PHONE_NUM = "phonenum";
    public static final String TOTAL_SPACE = "totalspace";
    public static final String TOTAL_USEDSPACE = "totalusedspace";  
    public static final String HEAD_PORTRAIT = "headportrait";
    public static final String SIGNATURE = "signature";
    public static final String ISAUTOASYNALBUM = "isautoasynalbum";
    public static final String ASYNALBUMIDS = "asynalbumids";
    public static final String ISHAVABOXPWD = "ishavaboxpwd";
    
    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        // With userid as the only key column, storing a user a second time needs an update or
        // replace. An insert that omits isautoasynalbum gets 0. Total and used space are stored as
        // text, so they must be parsed before any arithmetic.
        sql.append("create table if not exists ").append(TABLE_NAME)
           .append("(")
           .append(USER_ID).append(" varchar,")
           .append(ROOT_ID).append(" varchar,")
           .append(BOX_ID).append(" varchar,")
           .append(USER_NAME).append(" nvarchar,")
           .append(PHONE_NUM).append(" varchar,")
           .append(TOTAL_SPACE).append(" varchar,")
           .append(TOTAL_USEDSPACE).append(" varchar,")
           .append(HEAD_PORTRAIT).append(" varchar,")
           .append(SIGNATURE).append(" nvarchar,")
           .append(ISAUTOASYNALBUM).append(" int default 0,")
           .append(ASYNALBUMIDS).append(" varchar,")
           .append(ISHAVABOXPWD).append(" int,primary key(")
           .append(USER_ID).append("))");
        return sql.toString(); 
    }
    
}
