/*
 * Queries the cloud API's "userInfo/isAddCapacity" endpoint for one customer number and returns
 * the parsed result as event 36. onCreateLoader puts "custNum" from the loader arguments on the
 * request, wraps it in a DataParser that is the Loader, and sets the listener. onLoadFinished
 * passes the ApiResponse to deliverResult. A fragment listener given to the constructor receives
 * results instead of the activity.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parsing.composite.DataParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class AddCapacityLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public AddCapacityLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Chains to the one-argument constructor, then records the fragment, which takes precedence as
	 * the result receiver.
	 */
	public AddCapacityLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(36, apiResponse);
		} else {
			activity.onEvent(36, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("userInfo/isAddCapacity?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // args must be non-null, and an absent "custNum" key yields null from getString.
        request.addQueryParam("custNum", args.getString("custNum"));
        
        DataParser parser = new DataParser(this.activity, request);
        if (this.listener != null) {
        	parser.setListener(this.listener);
        } else {
        	parser.setListener(this.activity);
        }
        // Loader id 36 matches the event id in deliverResult.
        parser.setLoaderId(36);
        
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
