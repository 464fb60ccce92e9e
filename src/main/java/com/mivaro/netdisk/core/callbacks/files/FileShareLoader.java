/*
 * Asks the server to share a set of files and folders and returns the parsed share information as
 * event 22. The ids and the share type come from the bundle as strings. The parser built in
 * onCreateLoader is itself the loader, and its result goes through onLoadFinished and
 * deliverResult to the fragment when one was supplied, otherwise to the activity.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.ShareInfoParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class FileShareLoader implements LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;
	private SuningNetDiskFragment listener;
	
	public FileShareLoader(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public FileShareLoader(SuningNetDiskActivity activity,
			SuningNetDiskFragment listener) {
		this(activity);
		this.listener = listener;
	}

	@Override
	public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
		StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("files/filesShare?");
		DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
		// fileIds and folderIds are each a single string, so the caller must pack its id lists
		// into them. Either one may be absent from the bundle, in which case that parameter is
		// null.
		request.addQueryParam("fileIds", args.getString("fileIds"));
		request.addQueryParam("folderIds", args.getString("folderIds"));
		request.addQueryParam("shareType", args.getString("shareType"));

		ShareInfoParser parser = new ShareInfoParser(activity, request);
		if (listener != null) {
			parser.setListener(listener);
		} else {
			parser.setListener(activity);
		}
		// This matches the 22 passed to onEvent in deliverResult, so the parser's listener and
		// this callback report the same event.
		parser.setLoaderId(22);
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
			listener.onEvent(22, data);
		} else {
			activity.onEvent(22, data);
		}
	}
}
