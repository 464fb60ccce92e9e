/*
 * Reads picture rows from the local database on a background thread and wraps them, with the total
 * row count, in an ApiResponse. It then passes that response to the fragment's onEvent under type
 * 2, so database pages follow the same display path as server pages.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.AsyncTask;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

class FileQueryTask extends AsyncTask<String, Void, ApiResponse> {
    final PictureTypeFragment fragment;
    FileQueryTask(PictureTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * params are the query type, parent folder id and file type. "filelist" reads one 50-row page
     * at the fragment's currentPage, and any other type reads the whole folder list.
     */
    protected ApiResponse queryFiles(String... params){
        String queryType = params[0];
        String parentFileId = params[1];
        String fileType = params[2];
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        if (queryType.equalsIgnoreCase("filelist")) {
            fileList = NetDiskDbUtil.queryFileInfosPage(parentFileId, fileType, fragment.currentPage, 50);
        }else{
            fileList = NetDiskDbUtil.queryFolderFileInfos(parentFileId, fileType);
        }
        // The count covers every matching row, not just this page, so FileListLoadTask can derive
        // totalPages from it.
        int countResult = NetDiskDbUtil.countFileInfos(parentFileId,fileType);
        ApiResponse response = new ApiResponse();
        response.setResult("0");
        response.setPayload(fileList);
        response.setCount(countResult + "");
        response.setSuccess(false);
        return response;
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        return queryFiles(params);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        fragment.onEvent(2,response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.getLoaderManager().destroyLoader(2);
    }
}
