/*
 * Creates the loader that submits an account registration (phone number, password, channel id and
 * verification code) and reports the response to the activity as event 43. Unlike the check and
 * SMS callbacks, these values travel as query parameters on the request rather than in the URL
 * path.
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

public class RegisterAccountLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;

	public RegisterAccountLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
	    StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("regist?");
	    DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // Each value is read from the bundle under the same key it is sent under. A key absent
        // from the bundle gives that parameter a null value.
        request.addQueryParam("phonenum", args.getString("phonenum"));
        request.addQueryParam("pwd", args.getString("pwd"));
        request.addQueryParam("channelid", args.getString("channelid"));
        request.addQueryParam("code", args.getString("code"));
        RegisterLoader loader = new RegisterLoader(activity,request);
        loader.setListener(activity);
        // This value is kept equal to the event id sent from deliverResult, so change the two
        // together.
        loader.setLoaderId(43);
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
		activity.onEvent(43, data);
    }
}
