/*
 * Loads one page of the current user's private shared files and delivers the parsed share list as
 * event 2. onCreateLoader reads pageIndex and pageSize from the bundle and returns the share list
 * parser as the loader. Its result travels through onLoadFinished to deliverResult, which picks
 * the fragment if one was passed in and the activity otherwise.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.ShareListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class PrivateShareFilesLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public PrivateShareFilesLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public PrivateShareFilesLoader(SuningNetDiskActivity activity,
			SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
				.append("userInfo/getPrivateShareFiles?");

		DefaultNetworkRequest request = new DefaultNetworkRequest(
				url.toString());
		// The page values arrive as strings and are forwarded untouched. No default is applied, so
		// a bundle without them gives null parameters.
		request.addQueryParam("pageIndex", args.getString("pageIndex"));
		request.addQueryParam("pageSize", args.getString("pageSize"));

		ShareListParser parser = new ShareListParser(activity, request);
		if (listener != null) {
			parser.setListener(listener);
		} else {
			parser.setListener(activity);
		}
		// This is the same event id 2 that the public search callback uses with the same parser
		// class.
		parser.setLoaderId(2);
		return parser;
	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> arg0, ApiResponse arg1) {
		deliverResult(arg0, arg1);
	}

	@Override
	public void onLoaderReset(Loader<ApiResponse> arg0) {

	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if (listener != null) {
			listener.onEvent(2, data);
		} else {
			activity.onEvent(2, data);
		}
	}
}
