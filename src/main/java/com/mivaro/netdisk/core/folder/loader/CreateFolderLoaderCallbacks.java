/*
 * Creates a folder named folderName under the parent pId by calling folder/create through an
 * EmptyResultParser loader, and reports the result as event code 12. The receiver is the fragment
 * if one was supplied, otherwise the activity. That same receiver serves as the parser's listener
 * and as the target of onEvent.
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
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 *功能描述:创建文件夹
 */

public class CreateFolderLoaderCallbacks implements LoaderCallbacks {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public CreateFolderLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}
	
	public CreateFolderLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener=listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		sb.append("folder/create?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		request.addQueryParam("pId", args.getString("pId"));
		request.addQueryParam("folderName", args.getString("folderName"));
		// Logs only the base URL and path held in sb. pId and folderName were added to the
		// request, not to sb, so they never appear; the logged text always ends in
		// "folder/create?".
		LogUtil.logInfo(sb.toString());
		EmptyResultParser loader = new EmptyResultParser(activity, request);
		
		if(listener!=null){
			loader.setListener(listener);
		}else	
			loader.setListener(activity);
		// The id is fixed at 12; onCreateLoader's id argument is not used.
		loader.setLoaderId(12);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if(listener!=null){
			listener.onEvent(12, data);
		}else	
			activity.onEvent(12, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Forwards the cast result; a value that is not an ApiResponse throws ClassCastException.
		deliverResult(loader, (ApiResponse) data);
	}
}
