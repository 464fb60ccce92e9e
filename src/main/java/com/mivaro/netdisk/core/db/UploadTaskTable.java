/*
 * Describes the table of queued and finished uploads: its content URI, its column names and the
 * create statement that DatabaseHelper.onCreate runs. One row holds one file's upload state for
 * one user and target folder.
 */
package com.mivaro.netdisk.core.db;

import android.net.Uri;

public final class UploadTaskTable {
    public static final Uri uploadTasksUri = Uri.parse("content://com.mivaro.netdisk.db.provider/uploadtasks");
    
    public static final String TABLE_NAME = "upload_info";
    public static final String FILE_NAME = "filename";
    public static final String FILE_PATH = "filepath";
    public static final String FOLDER_ID = "folderid";
    public static final String FILESIZE = "fileSize";
    public static final String FILESHA1 = "fileSha1";
    public static final String FILECOMPLETE = "fileComplete";
    public static final String STATE = "state";
    public static final String PRIORITY = "priority";
    public static final String IS_FINISH = "isfinish";
    public static final String CREATE_TIME = "createtime";
    public static final String USER_ID = "userid";
    
//  filename:文件名
//  filepath:文件路径
//  folderid:文件夹id
//  fileSize:文件大小
//  fileSha1:文件sha1
//  fileComplete:分块上传完成标记
//  state:文件状态
//  priority:优先级
//  isfinish:是否上传成功完成
//  createtime:任务创建时间
//  userid:用户id
    
    public static String createTableSql() {
        StringBuffer sql = new StringBuffer();
        // The key is (filepath, folderid, userid). For example, the same local file sent to two
        // folders gives two rows, but sending it twice to one folder for the same user conflicts.
        // Size, sha1 and the chunk-completion marker are text, while state, priority and isfinish
        // are integers.
        sql.append("create table if not exists ").append(TABLE_NAME)
           .append("(")
           .append(FILE_NAME).append(" nvarchar,")
           .append(FILE_PATH).append(" nvarchar,")
           .append(FOLDER_ID).append(" varchar,")
           .append(FILESIZE).append(" varchar,")
           .append(FILESHA1).append(" varchar,")
           .append(FILECOMPLETE).append(" varchar,")
           .append(STATE).append(" int,")
           .append(PRIORITY).append(" int,")
           .append(IS_FINISH).append(" int,")
           .append(CREATE_TIME).append(" timestamp,")
           .append(USER_ID).append(" varchar,primary key(")
           .append(FILE_PATH).append(",").append(FOLDER_ID).append(",").append(USER_ID).append("))");
        return sql.toString();
    }
    
}
