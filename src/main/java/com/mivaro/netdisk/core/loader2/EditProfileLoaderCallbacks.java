/*
 * Sends the nickname and introduction edit request and reports the reply to the activity as event
 * 23. onCreateLoader copies nickName, introduction and flag from the arguments into query
 * parameters. It returns an EmptyResultParser loader with the activity as listener and loader id
 * 23.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.parse.data.EmptyResultParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

import java.lang.StringBuffer;

public class EditProfileLoaderCallbacks implements
		LoaderManager.LoaderCallbacks<ApiResponse> {
	private SuningNetDiskActivity activity;

	public EditProfileLoaderCallbacks(SuningNetDiskActivity activity) {
		this.activity = activity;
	}

	public void deliverResult(Loader<ApiResponse> loader, ApiResponse result) {
		activity.onEvent(23, result);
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
		requestStr.append("userInfo/editPrivateNicknameAndIntroductionNew?");
		DefaultNetworkRequest request = new DefaultNetworkRequest(
				requestStr.toString());
		// All three values are added as read, so a missing key passes null to addQueryParam; args
		// itself must be non-null.
		request.addQueryParam("nickName", args.getString("nickName"));
		request.addQueryParam("introduction", args.getString("introduction"));
		request.addQueryParam("flag", args.getString("flag"));

		EmptyResultParser loader = new EmptyResultParser(activity,
				request);
		loader.setListener(activity);
		loader.setLoaderId(23);
		return loader;
	}
}
