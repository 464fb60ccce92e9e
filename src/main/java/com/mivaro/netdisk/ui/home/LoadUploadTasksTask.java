/*
 * Reads stored upload tasks off the main thread and groups them into a TaskList as finished or
 * unfinished. Back on the main thread, it either shows the no-upload-task tip or fills the
 * fragment's adapter. Only state 4 counts as finished; every other state value goes to the
 * unfinished group.
 */
package com.mivaro.netdisk.ui.home;

import android.os.AsyncTask;

import java.util.List;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.download.TaskList;
import com.mivaro.netdisk.core.download.TaskStatus;
import com.mivaro.netdisk.core.upload.UploadItem;

/**
 * Used for load task from database and display on task manager screen.
 */
class LoadUploadTasksTask extends AsyncTask<Void, Void, TaskList<UploadItem>> {
    // access to fragment
    final UpDownTaskFragment fragment;

    LoadUploadTasksTask(UpDownTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected TaskList<UploadItem> doInBackground(Void... params) {
        TaskList<UploadItem> taskList = new TaskList<UploadItem>();
        // fragment.getActivity() is called on the background thread to supply the context for the
        // database read.
        List<UploadItem> uploadTasks = NetDiskDbUtil.loadUploadTasks(fragment.getActivity());
        for (UploadItem task : uploadTasks) {
            // For example, a task with state 3 is grouped as unfinished, and one with state 4 as
            // finished.
            if (task.getState() != 4)// 任务未完成
            {
                taskList.update(task, TaskStatus.UNFINISH);
            } else {
                taskList.update(task, TaskStatus.FINISH);// 任务已完成
            }
        }

        return taskList;
    }

    @Override
    protected void onPostExecute(TaskList<UploadItem> result) {
        super.onPostExecute(result);

        // display empty screen message if no tasks to display
        if (result.getAll().size() == 0) {
            fragment.taskBar.showTip(fragment.getResources().getString(R.string.no_upload_task));
        } else {
            // The loading indicator is hidden only in the non-empty branch; the empty branch shows
            // the tip instead.
            fragment.taskBar.hideLoading();

            fragment.adapter.setTaskData(result);
            // The data is replaced first and the adapter notified afterwards, so the list redraws
            // with the new grouping.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
