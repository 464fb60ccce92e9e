/*
 * Renames a folder by sending folderId and the new folderName to folder/update through an
 * EmptyResultParser loader, and forwards the result as event code 5. When the two-argument
 * constructor supplied a fragment, it is both the parser's listener and the onEvent target.
 * Otherwise the activity takes both roles.
 */
package com.mivaro.netdisk.core.folder.loader;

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
 *功能描述:重命名文件夹
 */

public class UpdateFolderLoaderCallbacks implements LoaderCallbacks
{
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public UpdateFolderLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}
	
	public UpdateFolderLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) 
	{
		this(activity);
		this.listener=listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) 
	{
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		sb.append("folder/update?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		request.addQueryParam("folderId", args.getString("folderId"));
		// Both values come from Bundle keys of the same names; args must be non-null.
		request.addQueryParam("folderName", args.getString("folderName"));
		EmptyResultParser loader = new EmptyResultParser(activity, request);
				
		if(listener!=null){
			loader.setListener(listener);
		}else	
			loader.setListener(activity);
		// This shares 5 with UpdateFileLoaderCallbacks, so onEvent receivers see one code for file
		// and folder renames alike.
		loader.setLoaderId(5);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) 
	{
	}

	/**
	 * onLoadFinished calls this after casting the result, but it is public, so other code may also
	 * supply a result directly.
	 */
	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) 
	{
		if(listener!=null){
			listener.onEvent(5, data);
		}else	
			activity.onEvent(5, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) 
	{
		deliverResult(loader, (ApiResponse)data);
	}

}
