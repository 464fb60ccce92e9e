/*
 * Adds a batch of files to the download queue without blocking the UI thread. The constructor
 * builds the progress dialog and onPreExecute shows it. doInBackground builds one record per file,
 * drops those DownloadManager already holds, writes the rest to the database and hands them to the
 * manager. onPostExecute then dismisses the dialog and shows a toast.
 */
package com.mivaro.netdisk.core.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;

import java.util.List;

public class AddTasksTask extends AsyncTask<Void, Void, Void> {

    /*  ------------------- 属性 ----------------------  */
    private Context context;
    private ProgressDialog progressDialog;
    private FileInfo[] files;

    /*  ------------------- 基本方法 ----------------------  */
    public AddTasksTask(Context context, FileInfo[] files) {
        this.context = context;
        this.files = files;
        progressDialog = DialogUtil.createCustomDialog(context, R.layout.dialog_progress,R.string.addint_task);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return addTasks(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onAddFinished(result);
    }

    protected Void addTasks(Void... params) {
        List<DownloadTaskInfo> taskInfos = DownloadDbUtils.buildDownloadRecords(files);
        // removeAll matches records by DownloadTaskInfo.equals against the manager's list, so with
        // three files of which one is already queued, only two are inserted and added.
        taskInfos.removeAll(DownloadManager.getInstance().getDownloadInfos());
        if (taskInfos.size() > 0) {
            NetDiskDbUtil.insertDownloadTasks(taskInfos);
            DownloadManager.getInstance().addTasks(taskInfos);
        }
        return null;
    }

    protected void onAddFinished(Void result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // The toast depends on how many files were passed in, not on how many were added, so it
        // also appears when every file was already queued.
        if (files.length > 0) {
            Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
        }
    }

}
