/*
 * Builds a batch delete request for files and folders and runs it through an EmptyResultParser
 * loader. The loader's result goes to a single receiver as event code 6. That receiver is the
 * fragment when the two-argument constructor supplied one, otherwise the activity, and the same
 * choice is made both for the parser's listener and for onEvent.
 */
package com.mivaro.netdisk.core.file.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.parse.data.EmptyResultParser;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

/**
 *功能描述:删除文件
 */

public class DeleteFilesLoaderCallbacks implements LoaderCallbacks {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public DeleteFilesLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}
	
	public DeleteFilesLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener=listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		sb.append("batch/deleteFilesAndFoldersBatch?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		// The Bundle keys "fileId" and "folderId" are sent under the query names csvFileIds and
		// csvFolderIds. args must not be null, and an absent key gives null from getString.
		request.addQueryParam("csvFileIds", args.getString("fileId"));
		request.addQueryParam("csvFolderIds", args.getString("folderId"));
		EmptyResultParser loader = new EmptyResultParser(activity, request);
		if(listener!=null){
			loader.setListener(listener);
		}else	
			loader.setListener(activity);
		// The id passed to onCreateLoader is ignored; 6 is fixed here and matches the code
		// deliverResult sends.
		loader.setLoaderId(6);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if(listener!=null){
			listener.onEvent(6, data);
		}else	
			activity.onEvent(6, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw LoaderCallbacks signature delivers an Object, so a result that is not an
		// ApiResponse fails this cast with ClassCastException.
		deliverResult(loader, (ApiResponse) data);
	}
}
