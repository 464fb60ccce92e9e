/*
 * Sends a version/upgrade request with platform, sysVersion and panVersion query parameters from
 * the arguments, parsed by a QuotaParser loader with id 19. Both the loader listener and
 * deliverResult go to listener when it is non-null and to the activity otherwise. The only
 * constructor sets just the activity.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parsing.composite.QuotaParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

import java.lang.StringBuffer;

public class UpgradeLoaderCallbacks implements
		LoaderManager.LoaderCallbacks<ApiResponse> {

	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;

	public UpgradeLoaderCallbacks(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	/**
	 * Mirrors the listener test in onCreateLoader, so the loader's listener and the result target
	 * are the same object.
	 */
	public void deliverResult(Loader<ApiResponse> loader, ApiResponse result) {
		if (listener != null) {
			listener.onEvent(19, result);
		} else {
			activity.onEvent(19, result);
		}

	}

	@Override
	public void onLoadFinished(Loader<ApiResponse> loader, ApiResponse data) {
		deliverResult(loader, data);

	}

	@Override
	public void onLoaderReset(Loader<ApiResponse> loader) {

	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer requestStr = new StringBuffer(
				AppPreferences.cloudApiV2Url);
		requestStr.append("version/upgrade?");
		DefaultNetworkRequest request = new DefaultNetworkRequest(
				requestStr.toString());
		// args must be non-null; each value is added as read, so an absent key passes null.
		request.addQueryParam("platform", args.getString("platform"));
		request.addQueryParam("sysVersion", args.getString("sysVersion"));
		request.addQueryParam("panVersion", args.getString("panVersion"));

		QuotaParser loader = new QuotaParser(activity,
				request);
		if (listener != null) {
			loader.setListener(listener);
		} else {
			loader.setListener(activity);
		}
		loader.setLoaderId(19);
		return loader;
	}
}
