/*
 * Builds a loader that checks a phone number and a verification code against the registration
 * check endpoint, and forwards the result to the activity as event 42. The loader manager calls
 * onCreateLoader with the arguments bundle, then onLoadFinished, which hands the response to
 * deliverResult.
 */
package com.mivaro.netdisk.core.callbacks;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.loader.RegisterLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class CheckRegisterCodeLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;

	public CheckRegisterCodeLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url);
	    // Both values go into the URL path, not the query, and are appended exactly as read. With
	    // phonenum p and code c, the URL is the base followed by regist/check/p/c. A key missing
	    // from the bundle appends the text null.
	    url.append("regist/check/").append(args.getString("phonenum")).append("/").append(args.getString("code"));
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        RegisterLoader loader = new RegisterLoader(activity,request);
        loader.setListener(activity);
        loader.setLoaderId(42);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> arg0, ApiResponse arg1) {
		deliverResult(arg0, arg1);
	}

	@Override
	public void onLoaderReset(Loader<ApiResponse> arg0) {
		
	}
	
	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		activity.onEvent(42, data);
    }

}
