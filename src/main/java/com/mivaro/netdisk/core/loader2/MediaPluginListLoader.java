/*
 * Requests the cloud API's "version/mediaPluginList" endpoint and delivers the FileListParser's
 * result to the activity as event 38. onCreateLoader builds the request without arguments and
 * makes the parser the Loader, with the activity as listener and id 38. onLoadFinished forwards
 * the ApiResponse through deliverResult.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.parsing.composite.FileListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class MediaPluginListLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	
	public MediaPluginListLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		activity.onEvent(38, apiResponse);
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("version/mediaPluginList?");
        
        // args is not read, so a null bundle is accepted.
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        FileListParser parser = new FileListParser(this.activity, request);
        parser.setListener(this.activity);
        // Id 38 matches the event number in deliverResult.
        parser.setLoaderId(38);
        
        return parser;
 	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> loader,
			ApiResponse apiResponse) {
		deliverResult(loader, apiResponse);
	}

	@Override
	public void onLoaderReset(Loader<ApiResponse> loader) {
	}

}
