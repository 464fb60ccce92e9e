/*
 * Declares the keyword history table that DatabaseHelper.onCreate creates, along with the URI and
 * column names used to query it.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 记录搜索历史关键字
 *
 */
public class SearchHistoryTable implements BaseColumns {
	
	/**
	 * 历史关键字搜索表的URI
	 */
	public static final Uri searchWordsUri = Uri.parse("content://com.mivaro.netdisk.db.provider/searchwords");
	/**
	 * 历史关键字搜索表名
	 */
	public static final String TABLE_NAME = "history";
	/**
	 * 搜索关键字
	 */
	public static final String WORD = "word";
	/**
	 * 添加时间
	 */
	public static final String UPDATE_TIME = "updatetime";
	/**
	 * 用户ID
	 */
	public static final String USER_ID = "userid";
	
	public static String createTableSql() {
		StringBuffer sql = new StringBuffer();
	   // The (word, userid) key keeps each keyword once per user. A plain insert of a repeated
	   // word fails instead of adding a second row.
	   sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
	   .append(WORD).append(" varchar,")
	   .append(UPDATE_TIME).append(" timestamp,")
	   .append(USER_ID).append(" varchar,primary key (")
	   .append(WORD).append(",").append(USER_ID).append("))");
	   return sql.toString();
    }
}
