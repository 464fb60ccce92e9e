/*
 * Calls the dumpSharedFiles endpoint with a share key from the bundle and reports the outcome as
 * event 30. The request is wrapped in the empty-result parser, which serves as the loader. As in
 * the other callbacks, a fragment passed at construction receives the result instead of the
 * activity.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.EmptyResultParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class ShareDumpLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;

	public ShareDumpLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public ShareDumpLoader(SuningNetDiskActivity activity,
			SuningNetDiskFragment fragment) {
		this(activity);
		this.listener = fragment;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
				.append("share/dumpSharedFiles?");

		DefaultNetworkRequest request = new DefaultNetworkRequest(
				url.toString());
		// sk is the only parameter and is read from the bundle under the same name. Without it,
		// the request carries a null value.
		request.addQueryParam("sk", args.getString("sk"));

		EmptyResultParser dumpShareParser = new EmptyResultParser(activity,
				request);
		if (listener != null) {
			dumpShareParser.setListener(listener);
		} else {
			dumpShareParser.setListener(activity);
		}
		// This must match the event id 30 in deliverResult so that the parser's listener and this
		// callback agree.
		dumpShareParser.setLoaderId(30);
		return dumpShareParser;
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
			listener.onEvent(30, data);
		} else {
			activity.onEvent(30, data);
		}
	}
}
