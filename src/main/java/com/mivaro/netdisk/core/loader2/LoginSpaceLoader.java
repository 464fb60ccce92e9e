/*
 * Requests the cloud API's "login/space" endpoint without arguments and delivers the ItemParser's
 * result as event 3. onCreateLoader builds the request, makes the parser the Loader and sets its
 * listener, preferring the fragment listener field over the activity. onLoadFinished hands the
 * ApiResponse to deliverResult, which uses the same preference.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parsing.composite.ItemParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class LoginSpaceLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	/**
	 * Serves as the Context for the parser and receives event 3 when no listener is set.
	 */
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public LoginSpaceLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(3, apiResponse);
		} else {
			activity.onEvent(3, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("login/space?");
        
        // args is not read, so it may be null.
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        ItemParser parser = new ItemParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // Loader id 3 matches the event id in deliverResult.
        parser.setLoaderId(3);
        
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
