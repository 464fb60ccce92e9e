/*
 * Sends a password to the cloud API's "box/login" endpoint and reports the outcome as event 17.
 * onCreateLoader builds the request with the "pwd" argument and wraps it in an EmptyResultParser,
 * which is returned as the Loader. onLoadFinished forwards its ApiResponse through deliverResult
 * to the listener or, when none is set, to the activity.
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

public class BoxLoginLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	/**
	 * Serves as the Context for the parser and receives event 17 whenever no fragment listener is
	 * set.
	 */
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public BoxLoginLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(17, apiResponse);
		} else {
			activity.onEvent(17, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    // args must be non-null, and the "pwd" string read from it is passed directly to
	    // addQueryParam.
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("box/login?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        request.addQueryParam("pwd", args.getString("pwd"));
        
        EmptyResultParser parser = new EmptyResultParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // Loader id 17 mirrors the event id in deliverResult.
        parser.setLoaderId(17);
        
        return parser;
 	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> loader,
			ApiResponse apiResponse) {
		deliverResult(loader, apiResponse);
	}

	/**
	 * Nothing from the result is kept here, so a reset needs no cleanup.
	 */
	@Override
	public void onLoaderReset(Loader<ApiResponse> loader) {
	}

}
