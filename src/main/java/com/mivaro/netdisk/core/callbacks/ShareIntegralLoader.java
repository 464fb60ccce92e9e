/*
 * Fetches the current user's share integral and share count from the user-info endpoint and sends
 * the response to a single receiver as event 31. If a fragment was given to the constructor, it
 * fills both the loader's listener slot and the event target; otherwise the activity does.
 * onCreateLoader never reads the arguments bundle, and the request carries no query parameters.
 */
package com.mivaro.netdisk.core.callbacks;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.loader.JsonResultLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class ShareIntegralLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;
	/**
	 * This stays null when the one-argument constructor is used. When it is set, it takes
	 * precedence over the activity.
	 */
	private SuningNetDiskFragment listener;

	public ShareIntegralLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public ShareIntegralLoader(SuningNetDiskActivity activity, SuningNetDiskFragment fragment) {
		this(activity);
		this.listener = fragment;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("userInfo/getShareIntegralAndShareCount?");

		DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
		JsonResultLoader loader = new JsonResultLoader(activity, request);
		if (listener != null) {
			loader.setListener(listener);
		} else {
			loader.setListener(activity);
		}
		loader.setLoaderId(31);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> arg0, ApiResponse arg1) {
		deliverResult(arg0, arg1);
	}

	@Override
	public void onLoaderReset(Loader<ApiResponse> arg0) {

	}

	/**
	 * Uses the same fragment-over-activity choice as onCreateLoader, so the event reaches the
	 * receiver that was set as the loader's listener.
	 */
	public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
		if (listener != null) {
			listener.onEvent(31, data);
		} else {
			activity.onEvent(31, data);
		}
	}
}
