/*
 * Loads the child folders of one parent folder off the main thread and hands them to
 * ChooseFolderActivity. doInBackground passes straight to loadFolder, which asks the activity to
 * query by parent; onPostExecute passes to onFolderLoaded, which wraps the list and its size in an
 * ApiResponse and sends it to the activity's onEvent with code 2.
 */
package com.mivaro.netdisk.ui.home;

import android.os.AsyncTask;

import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;

import java.util.List;

class FolderLoadTask extends AsyncTask<String, Void, List<FileInfo>> {

    final ChooseFolderActivity activity;

    FolderLoadTask(ChooseFolderActivity act) {
        activity = act;
    }

    /**
     * 文夹夹加载操作
     *
     * @param params  带传参数
     * @return  刷新数据
     */
    protected List<FileInfo> loadFolder(String... params) {
        // Only the first argument is read, and it is the parent to query; executing with no
        // arguments throws ArrayIndexOutOfBoundsException.
        String parent = params[0];
        return activity.queryFoldersByParent(parent);
    }

    protected void onFolderLoaded(List<FileInfo> result) {
        super.onPostExecute(result);
        // The query result must be a non-null list, since its size is read at once.
        int totalCount = result.size();
        ApiResponse response = new ApiResponse();
        response.setResult("0");
        response.setPayload(result);
        // The count is the list size as a decimal string, so 5 folders give "5".
        response.setCount(String.valueOf(totalCount));
        response.setSuccess(false);
        activity.onEvent(2, response);
    }

    @Override
    protected List<FileInfo> doInBackground(String... params) {
        return loadFolder(params);
    }

    @Override
    protected void onPostExecute(List<FileInfo> result) {
        onFolderLoaded(result);
    }
}
