/*
 * Builds a network loader for the cloud API's "box/bind" endpoint and returns its result to the UI
 * as event 47. onCreateLoader builds a DefaultNetworkRequest from AppPreferences.cloudApiV2Url,
 * wraps it in an InfoParser that serves as the Loader, and tags it with loader id 47. When the
 * load completes, onLoadFinished forwards the ApiResponse through deliverResult. A fragment
 * listener, when present, takes precedence over the activity, both as the parser's listener and as
 * the receiver of the result.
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

public class BoxBindLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	/**
	 * Serves as the Context for the parser and as the fallback receiver of results.
	 */
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public BoxBindLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Passing a fragment here makes it, not the activity, the receiver of event 47.
	 */
	public BoxBindLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}
	
	// the result goes to the listener if one was given, otherwise to the activity
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(47, apiResponse);
		} else {
			activity.onEvent(47, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    // No query parameters are added, so args is not read here and may be null.
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("box/bind?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        
        InfoParser parser = new InfoParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // This fixed id is the same number deliverResult passes to onEvent.
        parser.setLoaderId(47);
       
        return parser;
 	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> loader,
			ApiResponse apiResponse) {
		deliverResult(loader, apiResponse);
	}

	/**
	 * This class keeps no reference to loaded data, so a reset needs no cleanup.
	 */
	@Override
	public void onLoaderReset(Loader<ApiResponse> loader) {
	}
}
