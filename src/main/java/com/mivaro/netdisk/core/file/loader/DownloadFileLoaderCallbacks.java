/*
 * Asks the files/downloadSal endpoint for a file download and parses the reply with an
 * ObjectParser loader. LoaderManager calls onCreateLoader to build the request from the Bundle,
 * and onLoadFinished passes the finished result through deliverResult as event code 37. Whichever
 * of fragment or activity was set as the parser's listener also receives onEvent.
 */
package com.mivaro.netdisk.core.file.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.parse.data.ObjectParser;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

/**
 *功能描述:下载文件/文件夹
 */

public class DownloadFileLoaderCallbacks implements LoaderCallbacks {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public DownloadFileLoaderCallbacks(SuningNetDiskActivity activity)
	{
		this.activity = activity;
	}
	
	public DownloadFileLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener=listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
		// The path ends with "?", the separator that a query string follows.
		sb.append("files/downloadSal?");
		String url = sb.toString();
		DefaultNetworkRequest request = new DefaultNetworkRequest(url);
		request.addQueryParam("fileId", args.getString("fileId"));
		request.addQueryParam("fileName", args.getString("fileName"));
		// isMultiple is always sent as "1", whatever the Bundle holds.
		request.addQueryParam("isMultiple", "1");
		ObjectParser loader = new ObjectParser(activity, request);
		if (listener != null) {
			loader.setListener(listener);
		} else
			loader.setListener(activity);
		// Loader id 37 and the onEvent code below are the same literal, so they must be changed
		// together.
		loader.setLoaderId(37);
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if(listener!=null){
			listener.onEvent(37, data);
		}else	
			activity.onEvent(37, data);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// deliverResult is public and not part of LoaderCallbacks, so other code may also hand it
		// a result directly.
		deliverResult(loader, (ApiResponse) data);
	}
}
