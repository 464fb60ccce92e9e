/*
 * Sends a code and a password to the cloud API's "box/reset" endpoint and returns the parsed
 * response as event 50. The request carries "code" and then "pwd" from the loader arguments. An
 * InfoParser wraps the request and acts as the Loader, and onLoadFinished routes the ApiResponse
 * through deliverResult. A fragment passed to the two-argument constructor receives results in
 * place of the activity.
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

public class BoxResetLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public BoxResetLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	public BoxResetLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(50, apiResponse);
		} else {
			activity.onEvent(50, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("box/reset?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // Both keys are read from args, so args must be non-null, and a missing key passes null to
        // addQueryParam.
        request.addQueryParam("code", args.getString("code"));
        request.addQueryParam("pwd", args.getString("pwd"));
        
        InfoParser parser = new InfoParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // Loader id 50 is the same number deliverResult passes to onEvent.
        parser.setLoaderId(50);
       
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
