/*
 * Requests files/scanning with a share extraction code and reports the reply to the activity as
 * event 26. onCreateLoader delegates to createLoader. createLoader puts sk and, when present,
 * extractCode into request headers and returns a ShareLinkLoader with the activity as its listener
 * and id 26.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.loader.ShareLinkLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

import java.lang.StringBuffer;

public class ScanLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;

    public ScanLoaderCallbacks(SuningNetDiskActivity activity) {
        this.activity = activity;
    }

    public ShareLinkLoader createLoader(int id, Bundle args) {
        StringBuffer requestStr = new StringBuffer(
                AppPreferences.cloudApiV2Url);
        requestStr.append("files/scanning?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(
                requestStr.toString());
        // args must be non-null. sk is sent with whatever the bundle holds, while extractCode is
        // sent only when the bundle has a value for it.
        String verifyCode = args.getString("sk");
        String shareLink = args.getString("extractCode");
        request.addHeader("sk", verifyCode);
        if (shareLink != null)
            request.addHeader("extractCode",
                    args.getString("extractCode"));
        ShareLinkLoader loader = new ShareLinkLoader(activity,
                request);
        loader.setListener(activity);
        loader.setLoaderId(26);
        return loader;
    }

    public void deliverResult(Loader<ApiResponse> loader, ApiResponse result) {
        // Event 26 matches the loader id set in createLoader.
        activity.onEvent(26, result);
    }

    @Override
    public void onLoadFinished(Loader<ApiResponse> loader, ApiResponse data) {
        deliverResult(loader, data);

    }

    @Override
    public void onLoaderReset(Loader<ApiResponse> loader) {

    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle bundle) {
        return createLoader(id, bundle);
    }
}
