/*
 * Reads one folder's files from the local database on a background thread. It wraps them, with the
 * folder's total count, in a response handed to the fragment as event 2, the event that network
 * listings also arrive under. Before the query starts, onPreExecute destroys the fragment's loader
 * with id 2.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.AsyncTask;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步查询FileList任务
 */
class FileListQueryTask extends AsyncTask<String, Void, ApiResponse> {

    final NetDiskFileListFragment fragment;

    FileListQueryTask(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The params are the command, the folder id and a filter value passed to every database call.
     * The "filelist" command reads only page currentPage, of 50 items. Any other command reads the
     * whole folder. The count ignores paging, so it is the folder total that FileListPageTask
     * turns into a page count.
     */
    protected ApiResponse queryFiles(String... params) {
        String command = params[0];
        String folderId = params[1];
        String extra = params[2];
        List<FileInfo> files = new ArrayList<FileInfo>();

        if (command.equalsIgnoreCase("filelist")) {
            files = NetDiskDbUtil.queryFileInfosPage(folderId, extra, fragment.currentPage, 50);
        } else {
            files = NetDiskDbUtil.queryFolderFileInfos(folderId, extra);
        }

        int count = NetDiskDbUtil.countFileInfos(folderId, extra);
        LogUtil.logInfo(fragment.logTag, "The count is " + count + " " + files.size());
        // The response is built in the same shape the event 2 handler reads from a network result,
        // so both sources follow the same path.
        ApiResponse response = new ApiResponse();
        response.setResult("0");
        response.setPayload(files);
        response.setCount(count + "");
        response.setSuccess(false);
        return response;
    }

    protected void deliverResult(ApiResponse response) {
        super.onPostExecute(response);
        // The fragment's event 2 handler runs on the UI thread here and starts FileListPageTask
        // with this response.
        fragment.onEvent(2, response);
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        return queryFiles(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.getLoaderManager().destroyLoader(2);
    }
}
