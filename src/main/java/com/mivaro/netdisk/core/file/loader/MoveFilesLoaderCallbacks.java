/*
 * Moves a batch of files and folders under a new parent folder. onCreateLoader sends the chosen
 * ids and the destination id to batch/moveFilesAndFoldersBatch through an EmptyResultParser
 * loader. The result comes back through onLoadFinished to deliverResult as event code 14. A
 * fragment given at construction takes precedence over the activity as receiver, for the parser
 * listener and for onEvent alike.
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
 *功能描述:移动文件
 */

public class MoveFilesLoaderCallbacks implements LoaderCallbacks {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public MoveFilesLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}
	
	public MoveFilesLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener=listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		sb.append("batch/moveFilesAndFoldersBatch?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		request.addQueryParam("csvFileIds", args.getString("fileId"));
		request.addQueryParam("csvFolderIds", args.getString("folderId"));
		// newPId is read under the same key it is sent with, unlike the file and folder ids, whose
		// Bundle keys differ from their query names.
		request.addQueryParam("newPId", args.getString("newPId"));
		EmptyResultParser loader = new EmptyResultParser(activity, request);
		if(listener!=null){
			loader.setListener(listener);
		}else	
			loader.setListener(activity);
		// 14 is fixed here; the id argument to onCreateLoader plays no part.
		loader.setLoaderId(14);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		// listener is set only in a constructor, so this check makes the same choice
		// onCreateLoader made for the parser's listener.
		if(listener!=null){
			listener.onEvent(14, data);
		}else	
			activity.onEvent(14, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		deliverResult(loader, (ApiResponse) data);
	}
}
