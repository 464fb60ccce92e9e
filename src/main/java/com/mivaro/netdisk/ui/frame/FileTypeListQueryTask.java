/*
 * Reads a page of file records from the local database and wraps them, with the category's total
 * count, in an ApiResponse. It then passes that response to the fragment's onEvent under id 2, the
 * same path server replies use. Its parameters are a query type, a parent id and a category type.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.AsyncTask;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地数据库查询文件列表
 */
class FileTypeListQueryTask extends AsyncTask<String, Void, ApiResponse> {

	final FileTypeFragment fragment;

	FileTypeListQueryTask(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected ApiResponse doInBackground(String... params) {
		String queryType = params[0];
		String parentId = params[1];
		String type = params[2];
		List fileInfos = new ArrayList();
		// The total is counted over the whole category, not over the returned page, so
		// FileTypeListLoadTask can compute totalPages from it.
		int count;
		// The "filelist" type is paged by the fragment's currentPage with 50 rows per page. Any
		// other type returns the folder's records unpaged.
		if (queryType.equalsIgnoreCase("filelist")) {
			fileInfos = NetDiskDbUtil.queryFileInfosPage(parentId, type,
					fragment.currentPage, 50);
		} else {
			fileInfos = NetDiskDbUtil.queryFolderFileInfos(parentId, type);
		}
		count = NetDiskDbUtil.countFileInfos(parentId, type);
		ApiResponse response = new ApiResponse();
		response.setResult("0");
		response.setPayload(fileInfos);
		response.setCount(count + "");
		response.setSuccess(false);
		return response;

	}

	protected void onPostExecute(ApiResponse response) {
		super.onPostExecute(response);
		fragment.onEvent(2, response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// This destroys any loader with id 2, the id this task reports under, so such a loader
		// cannot deliver a second result.
		fragment.getLoaderManager().destroyLoader(2);
	}
}
