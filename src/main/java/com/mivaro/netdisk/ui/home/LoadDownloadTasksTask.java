/*
 * Loads saved download tasks from the database off the main thread and sorts them into unfinished
 * and finished groups. The result goes to the fragment's adapter, or an empty tip is shown.
 * onPreExecute shows loading, doInBackground delegates to loadTasks and onPostExecute delegates to
 * showTasks.
 */
package com.mivaro.netdisk.ui.home;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.TaskList;
import com.mivaro.netdisk.core.download.TaskStatus;

import java.util.List;

class LoadDownloadTasksTask extends AsyncTask<Void, Void, TaskList<DownloadTaskInfo>> {

  final DownloadManagerFragment fragment;

  LoadDownloadTasksTask(DownloadManagerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Runs on the background thread; the fragment's activity is used as the database context.
   */
  protected TaskList<DownloadTaskInfo> loadTasks(Void ... params) {
    List<DownloadTaskInfo> tasks =
        NetDiskDbUtil.loadDownloadTasks(fragment.getActivity());
    TaskList<DownloadTaskInfo> results = new TaskList<DownloadTaskInfo>();
    for (DownloadTaskInfo task : tasks) {
      // Status 4 goes to the finished group; every other status, including unexpected ones, counts
      // as unfinished.
      if (task.getStatus() != 4) {
        results.update(task, TaskStatus.UNFINISH);
      } else {
        results.update(task, TaskStatus.FINISH);
      }
    }
    return results;
  }

  /**
   * Runs on the main thread with the grouped result.
   */
  protected void showTasks(TaskList<DownloadTaskInfo> result) {
    super.onPostExecute(result);

    // An empty result shows the no-tasks string and leaves the adapter's previous group in place.
    // Otherwise loading is hidden and the new group replaces the old one.
    if (result.getAll().size() == 0) {
      fragment.loadingHolder.showTip(fragment.getResources().getString(R.string.no_download_task ));
    } else {
      fragment.loadingHolder.hideLoading();
      fragment.taskAdapter.setTaskGroup(result);
      fragment.taskAdapter.notifyDataSetChanged();
    }

  }

  @Override
  protected TaskList<DownloadTaskInfo> doInBackground(Void... params) {
    return loadTasks(params);
  }

  @Override
  protected void onPostExecute(TaskList<DownloadTaskInfo> result) {
    showTasks(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    fragment.loadingHolder.showLoading();
  }
}
