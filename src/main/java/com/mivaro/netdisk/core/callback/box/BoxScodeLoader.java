/*
 * Requests the cloud API's "box/scode" endpoint with no arguments and delivers the InfoParser's
 * parsed ApiResponse as event 48. onCreateLoader builds the URL from AppPreferences.cloudApiV2Url,
 * creates the parser that serves as the Loader and sets its listener. onLoadFinished then hands
 * the result to deliverResult, which picks the fragment listener when one was passed in and the
 * activity otherwise.
 */
package com.mivaro.netdisk.core.callback.box;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parsing.single.InfoParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class BoxScodeLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public BoxScodeLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	public BoxScodeLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(48, apiResponse);
		} else {
			activity.onEvent(48, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("box/scode?");
        
        // No query parameters are added, so the args bundle is not read and may be null.
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
       
        InfoParser parser = new InfoParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // This id matches event 48 in deliverResult.
        parser.setLoaderId(48);
       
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
