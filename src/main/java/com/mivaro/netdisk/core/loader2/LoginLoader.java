/*
 * Builds the passport login request and delivers its parsed result to the activity as event 46.
 * The static buildRequest assembles the URL, the credentials, an optional verification code with
 * uuid, and a "service" parameter. That parameter embeds the same "login/logon/..." path that
 * LogonLoader.buildRequest requests, behind an "auth?targetUrl=" URL on
 * AppPreferences.cloudApiUrl. buildLoader wraps the request in a LogonResultParser, which is the
 * Loader, and onCreateLoader returns it. onLoadFinished routes the ApiResponse through
 * deliverResult.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.parse.account.LogonResultParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class LoginLoader implements LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	
	public LoginLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public void deliverResult(
			Loader<ApiResponse> loader, ApiResponse apiResponse) {
		activity.onEvent(46, apiResponse);
	}
	
	/**
	 * Public and typed as LogonResultParser; onCreateLoader returns exactly this object, with the
	 * activity as listener and id 46 already set.
	 */
	public LogonResultParser buildLoader(int id, Bundle args) {
        DefaultNetworkRequest request = buildRequest(args);
        LogonResultParser parser = new LogonResultParser(this.activity, request);
        parser.setListener(this.activity);
        parser.setLoaderId(46);
        return parser;
 	}

	/** 登录请求，自动登录也用它 **/
	public static DefaultNetworkRequest buildRequest(Bundle args) {
        // The URL already carries jsonViewType=true in its query string before any parameters are
        // added.
        StringBuffer url = new StringBuffer(AppPreferences.passportUrl)
        .append("login?jsonViewType=true");
        
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        request.addQueryParam("username", args.getString("username"));
        request.addQueryParam("password", args.getString("password"));
        // "uuid" is sent only together with "verifyCode"; without a verify code neither parameter
        // is added, whatever uuid holds.
        if(args.getString("verifyCode")!=null){
        	request.addQueryParam("verifyCode", args.getString("verifyCode"));
        	request.addQueryParam("uuid",args.getString("uuid"));
        }
        // StringBuffer.append writes "null" for a missing key, so an absent "mobilePattern" yields
        // "login/logon/null/..." rather than an error. With the username "a+b", the embedded
        // segment becomes "a_b" after the replacement below, which applies to the whole service
        // string.
        StringBuffer service = new StringBuffer();
        service.append(AppPreferences.cloudApiUrl).append("auth")
        	.append("?targetUrl=").append(AppPreferences.cloudApiV2Url)
        	.append("login/logon/")
        	.append(args.getString("mobilePattern")).append("/")
        	.append(args.getString("mobileClientVersion")).append("/")
        	.append(args.getString("mobileSystemVersion")).append("/")
        	.append(args.getString("username")).append("/")
        	.append(args.getString("logonType"));
        // every '+' in the service URL is sent as '_'
        request.addQueryParam("service", service.toString().replaceAll("\\+", "_"));
        
        // The returned request has no parser attached yet; buildLoader attaches one.
        return request;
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
