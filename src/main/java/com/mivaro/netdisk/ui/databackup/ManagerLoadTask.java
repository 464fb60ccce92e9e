/*
 * Background database query for the photo activity. doInBackground reads the list source, parent
 * id and type from three string params and queries NetDiskDbUtil. onPostExecute wraps the rows in
 * an ApiResponse and passes it to the activity's onEvent with event type 2.
 */
package com.mivaro.netdisk.ui.databackup;

import android.os.AsyncTask;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;

import java.util.List;

class ManagerLoadTask extends AsyncTask {
	final ManagerAsynPhotoActivity activity;

	ManagerLoadTask(ManagerAsynPhotoActivity managerAsynPhotoActivity) {
		activity = managerAsynPhotoActivity;
	}

	protected List<FileInfo> queryFileInfos(String[] params) {
		String listSource = params[0];
		String parentId = params[1];
		String type = params[2];
		
		// Loader 2 of the activity is destroyed before the query runs.
		activity.getSupportLoaderManager().destroyLoader(2);
		List<FileInfo> list = null;
		// Any source other than "filelist" (ignoring case) queries folder contents instead.
		if (listSource.equalsIgnoreCase("filelist"))
			list = NetDiskDbUtil.queryFileInfos(parentId, type);
		else
			list = NetDiskDbUtil.queryFolderFileInfos(parentId, type);
		return list;
	}

	protected void publishFileInfos(List<FileInfo> fileInfos) {
		super.onPostExecute(fileInfos);
		
		// The response has result "0", success false, and the row count as text, so 12 rows give
		// "12".
		int size = fileInfos.size();
		ApiResponse response = new ApiResponse();
		response.setResult("0");
		response.setPayload(fileInfos);
		response.setCount(String.valueOf(size));
		response.setSuccess(false);
		
		this.activity.onEvent(2, response);
	}

	@Override
	protected Object doInBackground(Object... params)
	  {
	    return queryFileInfos((String[])params);
	  }

	  @Override
	  protected void onPostExecute(Object result)
	  {
	    publishFileInfos((List)result);
	  }
}
