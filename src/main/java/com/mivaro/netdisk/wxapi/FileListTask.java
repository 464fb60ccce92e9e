package com.mivaro.netdisk.wxapi;

import android.os.AsyncTask;

import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;

import java.util.List;

/**
 * Reads a folder from the local file list ("filelist", or "loadfilelist" for the temporary one) and
 * hands it to the activity as one page, like a page from the server (event 2).
 */
class FileListTask extends AsyncTask<String, Void, ApiResponse> {

	final GetSNCloudFileActivity activity;

	FileListTask(GetSNCloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApiResponse doInBackground(String... params) {
		List<FileInfo> files = activity.queryFiles(params[0], params[1]);
		ApiResponse response = new ApiResponse();
		response.setResult("0");
		response.setPayload(files);
		response.setCount(files.size() + "");
		return response;
	}

	@Override
	protected void onPostExecute(ApiResponse response) {
		activity.onEvent(2, response);
	}
}
