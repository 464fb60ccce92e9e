/*
 * Completes sign-in by requesting the cloud API's "login/logon/..." path, built from five
 * arguments, and delivers the UserInfoParser's result to the activity as event 1. The static
 * buildRequest puts every value into the URL path rather than the query. buildLoader attaches that
 * request to a parser with its listener and id set, and onCreateLoader returns that parser.
 * onLoadFinished routes the ApiResponse through deliverResult.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.parse.account.UserInfoParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class LogonLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	
	public LogonLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		activity.onEvent(1, apiResponse);
	}
	
	public UserInfoParser buildLoader(int id, Bundle args) {
        DefaultNetworkRequest request = buildRequest(args);
        UserInfoParser parser = new UserInfoParser(this.activity, request);
        parser.setListener(this.activity);
        // Id 1 matches the event number deliverResult passes to onEvent.
        parser.setLoaderId(1);
        
        return parser;
 	}

	/** 完成登录的请求，自动登录也用它 **/
	public static DefaultNetworkRequest buildRequest(Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url);
        // Segments are joined in a fixed order. With mobilePattern "P", mobileClientVersion "2.1",
        // mobileSystemVersion "4.4", username "u" and logonType "1", the URL ends in
        // "login/logon/P/2.1/4.4/u/1". A missing key appends "null" in its place.
        url.append("login/logon/")
        	.append(args.getString("mobilePattern")).append("/")
        	.append(args.getString("mobileClientVersion")).append("/")
        	.append(args.getString("mobileSystemVersion")).append("/")
        	.append(args.getString("username")).append("/")
        	.append(args.getString("logonType"));
        return new DefaultNetworkRequest(url.toString());
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		return buildLoader(id, args);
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
