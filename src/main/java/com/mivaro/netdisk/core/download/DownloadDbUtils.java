/*
 * Builds DownloadTaskInfo records from FileInfo objects and looks up local copies of downloads
 * through the download-task content provider. Both lookups filter on the current user's id from
 * the application singleton, and an exception in either yields null. createDownloadRecord writes
 * one record to the provider and registers it with DownloadManager itself. buildDownloadRecords
 * only builds the list and leaves storing and queuing to its caller, as AddTasksTask does.
 */
package com.mivaro.netdisk.core.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.DownloadTaskContract;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.FileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadDbUtils {
    /**
     * Both limits are public and non-final, so any code can change them at run time; neither is
     * read in this class.
     */
    public  static  long maxFileSize=2147483648l;
    public  static  int maxConcurrent=3;


    /**
     * 按用户ID、文件ID及状态4从下载记录中查找本地文件路径，找不到时返回null
     */
    public static String findLocalPath(Context context, FileInfo fileInfo) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadTaskContract.CONTENT_URI,
                    new String[] { "localFilePath" },
                    NetDiskDbUtil.buildWhereClause(new String[] { "userid",
                            "fid", "state" }),
                    new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId(), fileInfo.getFileId(),
                            "4" }, null);
            // Only the first matching row is read; a null cursor from the query throws inside the
            // try and also ends in null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex("localFilePath"));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String findLocalPathBySha1(String fileSha1) {
        Cursor cursor = null;
        String localFpath = null;
        try {
            cursor = SuningNetDiskApplication.getInstance().getApplicationContext().getContentResolver().query(DownloadTaskContract.CONTENT_URI,
                    new String[] { "localFilePath" },
                    NetDiskDbUtil.buildWhereClause(new String[] { "fileSha1", "isfinish",
                            "userid" }),
                    new String[] { fileSha1, "1", SuningNetDiskApplication.getInstance().getUserInfo().getUserId() }, null);
            // Rows are tried in order and the first path that still exists on disk wins, so a
            // record whose file was deleted is passed over.
            while (cursor.moveToNext()) {
                localFpath = cursor.getString(cursor.getColumnIndex("localFilePath"));
                File file = new File(localFpath);
                if (file.exists())
                    return localFpath;
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no listed file exists or no row matched: returns null.
        return null;
    }
    /**
     * 创建一个下载记录，写入数据库并加入下载管理器
     */
    public static DownloadTaskInfo createDownloadRecord(Context context, FileInfo fileInfo) {
        DownloadTaskInfo taskInfo = new DownloadTaskInfo();
        // FileInfo values land in differently named fields: the file name goes to tempFilePath,
        // the sha1 to remotePath and the short link to the session key; buildDownloadRecords uses
        // the same mapping.
        taskInfo.setFileName(fileInfo.getFileId());// fileId
        taskInfo.setTempFilePath(fileInfo.getFileName());
        taskInfo.setRemotePath(fileInfo.getSha1());// sha1
        // A size string that is not a plain decimal long throws NumberFormatException, which is
        // not caught here, so nothing is inserted or queued.
        taskInfo.setFileSize(Long.parseLong(fileInfo.getSize()));// 大小
        taskInfo.setDownloadedBytes(0L);
        taskInfo.setPriority(2);
        taskInfo.setMode(0);
        taskInfo.setRetryCount(1);
        taskInfo.setSessionKey(fileInfo.getShortLink());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        taskInfo.setStatus(3);
        // The creation time, in yyyy-MM-dd HH:mm:ss form, is kept in the error-message field.
        taskInfo.setErrorMessage(time);
        // A task equal to the new one, matched by equals, is taken out of the manager's list
        // before the new record is inserted and added.
        if (DownloadManager.getInstance().getDownloadInfos().contains(taskInfo)) {
            DownloadManager.getInstance().getDownloadInfos().remove(taskInfo);
        }
        ContentValues values = NetDiskDbUtil.toContentValues(taskInfo);
        context.getContentResolver().insert(DownloadTaskContract.CONTENT_URI, values);
        DownloadManager.getInstance().addTask(taskInfo);
        return taskInfo;
    }

    static List<DownloadTaskInfo> buildDownloadRecords(FileInfo[] fileInfos) {
        DownloadTaskInfo taskInfo;
        List<DownloadTaskInfo> taskInfos = new ArrayList<DownloadTaskInfo>();
        for (FileInfo fileInfo : fileInfos) {
            taskInfo = new DownloadTaskInfo();
            taskInfo.setFileName(fileInfo.getFileId()); // fileId
            taskInfo.setTempFilePath(fileInfo.getFileName());
            taskInfo.setRemotePath(fileInfo.getSha1()); // sha1
            taskInfo.setFileSize(Long.parseLong(fileInfo.getSize())); // 大小
            taskInfo.setDownloadedBytes(0L);
            // Batch records get priority 1, unlike the 2 given by createDownloadRecord;
            // DownloadTaskListener refreshes the notification only for priority-1 tasks.
            taskInfo.setPriority(1);

            taskInfo.setMode(0);
            taskInfo.setRetryCount(1);
            taskInfo.setSessionKey(fileInfo.getShortLink());

            // A formatter is made per file, so each record carries the time at which it was built.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = simpleDateFormat.format(new Date());
            taskInfo.setStatus(3);
            taskInfo.setErrorMessage(time);

            taskInfos.add(taskInfo);
        }
        return taskInfos;
    }
}
