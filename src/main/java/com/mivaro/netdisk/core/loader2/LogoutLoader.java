/*
 * Sends a logout request to AppPreferences.passportUrl and reports the outcome as event 20.
 * onCreateLoader wraps the request in an EmptyParser, which is the Loader, and sets its listener
 * and id. onLoadFinished passes the ApiResponse to deliverResult, which sends it to the fragment
 * listener when one is set and to the activity otherwise.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parsing.composite.EmptyParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class LogoutLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public LogoutLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(20, apiResponse);
		} else {
			activity.onEvent(20, apiResponse);
		}
	}
	
	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        // The path is "logout" with no trailing "?", and args is not read, so it may be null.
        StringBuffer url = new StringBuffer(AppPreferences.passportUrl)
        .append("logout");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        
        EmptyParser parser = new EmptyParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // Id 20 matches the event number in deliverResult.
        parser.setLoaderId(20);
        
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
