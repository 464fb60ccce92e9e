/*
 * Requests an SMS verification code for a phone number and forwards the response to the activity
 * as event 41. The number is the only input and goes into the URL path. The loader manager then
 * calls onLoadFinished, which routes the response through deliverResult.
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

public class SendSmsCodeLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;

	public SendSmsCodeLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url);
	    // With phonenum p, the URL becomes the base followed by regist/vcsms/p. The id argument of
	    // onCreateLoader is not used, so the loader id is fixed at 41.
	    url.append("regist/vcsms/").append(args.getString("phonenum"));
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        RegisterLoader loader = new RegisterLoader(activity,request);
        loader.setListener(activity);
        loader.setLoaderId(41);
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
		activity.onEvent(41, data);
    }

}
