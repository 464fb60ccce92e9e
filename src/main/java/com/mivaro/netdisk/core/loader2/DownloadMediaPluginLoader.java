/*
 * Requests the cloud API's "version/downloadMediaPlugin/" path with a numeric id and returns the
 * ObjectParser's result to the activity as event 39. onCreateLoader appends the id to the URL
 * path, creates the parser that acts as the Loader and makes the activity its listener.
 * onLoadFinished passes the ApiResponse through deliverResult, and results always go to the
 * activity.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.parse.data.ObjectParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class DownloadMediaPluginLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	
	public DownloadMediaPluginLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		activity.onEvent(39, apiResponse);
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url);
        // The id goes in the path, not the query: with id 7 the URL ends in
        // "version/downloadMediaPlugin/7". Bundle.getInt returns 0 when the key is absent, which
        // gives a URL ending in "/0".
        url.append("version/downloadMediaPlugin/").append(args.getInt("id"));
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        
        ObjectParser parser = new ObjectParser(this.activity, request);
        parser.setListener(this.activity);
        parser.setLoaderId(39);
        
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
