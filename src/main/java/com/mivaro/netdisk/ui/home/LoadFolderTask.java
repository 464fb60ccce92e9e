/*
 * Background loader for one folder in the move-folder screen. It queries the activity for the
 * folder's files, wraps the list in an ApiResponse and delivers it to the activity's event handler
 * with event code 2.
 */
package com.mivaro.netdisk.ui.home;

import android.os.AsyncTask;

import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;

import java.util.List;

class LoadFolderTask extends
    AsyncTask<String, Integer, List<FileInfo>> {

  final MoveFolderActivity activity;

  LoadFolderTask(MoveFolderActivity activity) {
    this.activity = activity;
  }

  protected List<FileInfo> loadFolder(String ... params) {
    // Only the first parameter is read, as the folder id; executing with an empty array throws
    // ArrayIndexOutOfBoundsException.
    String folderId = params[0];
    return activity.queryFiles(folderId);
  }

  protected void showFolder(List<FileInfo> fileList) {
    super.onPostExecute(fileList);
    int count = fileList.size();
    // The response is built locally with result code "0", the list as payload and its size as a
    // string count; for example, 5 files give count "5".
    ApiResponse response = new ApiResponse();
    // 返回码
    response.setResult("0");
    response.setPayload(fileList);
    response.setCount(count + "");
    response.setSuccess(false);
    activity.onEvent(2, response);
  }

  @Override
  protected List<FileInfo> doInBackground(String... params) {
    return loadFolder(params);
  }

  @Override
  protected void onPostExecute(List<FileInfo> result) {
    showFolder(result);
  }
}
