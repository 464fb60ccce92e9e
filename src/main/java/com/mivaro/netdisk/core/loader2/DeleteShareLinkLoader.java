/*
 * Calls the cloud API's "files/deleteShareLink" endpoint, optionally sending an "sk" value as a
 * request header, and delivers the result as event 45. onCreateLoader delegates to buildLoader,
 * which is public and returns the concrete PlainResultLoader type. onLoadFinished forwards the
 * ApiResponse to deliverResult, which prefers the fragment listener over the activity.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.loader.PlainResultLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class DeleteShareLinkLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public DeleteShareLinkLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Sets both fields directly; passing a null listener here behaves the same as the one-argument
	 * constructor.
	 */
	public DeleteShareLinkLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		if (listener != null) {
			listener.onEvent(45, apiResponse);
		} else {
			activity.onEvent(45, apiResponse);
		}
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		return buildLoader(id, args);
	}
	
	public PlainResultLoader buildLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        .append("files/deleteShareLink?");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // The header is added only when "sk" is present and non-null; otherwise this step adds no
        // header.
        if (args.getString("sk") != null) {
        	request.addHeader("sk", args.getString("sk"));
        }
        
        PlainResultLoader loader = new PlainResultLoader(this.activity, request);
        if (this.listener != null) {
        	loader.setListener(this.listener);
        } else {
        	loader.setListener(this.activity);
        }
        // Loader id 45 equals the event id in deliverResult.
        loader.setLoaderId(45);
        
        return loader;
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
