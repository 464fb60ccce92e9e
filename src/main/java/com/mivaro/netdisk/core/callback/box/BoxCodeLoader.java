/*
 * Sends the "code" value from the loader arguments to the cloud API's "box/ckcode" endpoint and
 * returns the parsed ApiResponse as event 49. onCreateLoader builds the request and an InfoParser,
 * which serves as the Loader. onLoadFinished passes the result through deliverResult, which
 * prefers the fragment listener over the activity.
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

public class BoxCodeLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public BoxCodeLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * With a fragment given, both the parser's listener and deliverResult target it instead of the
	 * activity.
	 */
	public BoxCodeLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(49, apiResponse);
		} else {
			activity.onEvent(49, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    // args must be non-null because getString is called on it, and an absent "code" key yields
	    // null from getString.
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("box/ckcode?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        request.addQueryParam("code", args.getString("code"));
        
        InfoParser parser = new InfoParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // Uses the same number as the event id in deliverResult, so results of this loader arrive
        // as event 49.
        parser.setLoaderId(49);
        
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
