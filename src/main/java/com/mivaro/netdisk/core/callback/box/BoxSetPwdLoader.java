/*
 * Sends a "pwd" value to the cloud API's "box/setpwd" endpoint and reports the result as event 16.
 * onCreateLoader wraps the request in an EmptyResultParser, which is returned as the Loader with
 * id 16. onLoadFinished forwards the ApiResponse to deliverResult, which sends it to the fragment
 * listener if one is set and otherwise to the activity.
 */
package com.mivaro.netdisk.core.callback.box;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.EmptyResultParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class BoxSetPwdLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public BoxSetPwdLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(16, apiResponse);
		} else {
			activity.onEvent(16, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("box/setpwd?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // args must be non-null, and a missing "pwd" key gives null here.
        request.addQueryParam("pwd", args.getString("pwd"));
        
        EmptyResultParser parser = new EmptyResultParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // This is the same number as the event id in deliverResult.
        parser.setLoaderId(16);
        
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
