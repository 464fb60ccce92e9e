/*
 * Renames a file by sending the folder id, file id and new name from the Bundle to files/update
 * through an EmptyResultParser loader. The finished result is forwarded as event code 5.
 * onCreateLoader makes the fragment the parser's listener when one was passed to the constructor,
 * otherwise the activity, and deliverResult makes the same choice for onEvent.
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
 *功能描述:重命名文件
 */

public class UpdateFileLoaderCallbacks implements LoaderCallbacks {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public UpdateFileLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}
	
	public UpdateFileLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener=listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		sb.append("files/update?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		// All three values come from Bundle keys of the same names. args must be non-null, and
		// getString returns null for an absent key.
		request.addQueryParam("folderId", args.getString("folderId"));
		request.addQueryParam("fileId", args.getString("fileId"));
		request.addQueryParam("fileName", args.getString("fileName"));
		EmptyResultParser loader = new EmptyResultParser(activity, request);
		if(listener!=null){
			loader.setListener(listener);
		}else	
			loader.setListener(activity);
		// UpdateFolderLoaderCallbacks also uses 5 as its loader id and event code, so a receiver
		// sees the same code for a file rename and a folder rename.
		loader.setLoaderId(5);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * With no fragment given, the result goes to the activity, which also received errors through
	 * setListener.
	 */
	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if(listener!=null){
			listener.onEvent(5, data);
		}else	
			activity.onEvent(5, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The cast is needed because the raw interface passes Object; any other type throws
		// ClassCastException here.
		deliverResult(loader,(ApiResponse) data);
	}
}
