/*
 * Fetches a listing from files/listDestDir, parses it with a PagedFileListParser loader and
 * delivers it as event code 2. Five Bundle strings become query parameters. The only constructor
 * takes just the activity, so the activity is both the parser's listener and the receiver of
 * onEvent.
 */
package com.mivaro.netdisk.core.folder.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.parse.data.PagedFileListParser;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class ListDestDirLoaderCallbacks implements LoaderCallbacks {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public ListDestDirLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		sb.append("files/listDestDir?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		// Each of the five keys (folderId, fids, dids, column, point) is sent under its own name,
		// and getString returns null for any key the Bundle lacks.
		request.addQueryParam("folderId", args.getString("folderId"));
		request.addQueryParam("fids", args.getString("fids"));
		request.addQueryParam("dids", args.getString("dids"));
		request.addQueryParam("column", args.getString("column"));
		request.addQueryParam("point", args.getString("point"));
		PagedFileListParser loader = new PagedFileListParser(activity, request);
		if (listener != null) {
			loader.setListener(listener);
		} else
			loader.setListener(activity);
		// Id 2 ties the loader to the code delivered to onEvent below.
		loader.setLoaderId(2);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if(listener!=null){
			listener.onEvent(2, data);
		}else	
			activity.onEvent(2, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The finished result arrives here from LoaderManager and goes straight to deliverResult
		// after the cast.
		deliverResult(loader, (ApiResponse) data);
	}
}
