/*
 * Builds and answers the loader that sends a files/dump request for the file and folder ids in the
 * loader arguments. createLoader reads file, folder and sk from the bundle, puts them in request
 * headers and returns a LoggingLoader whose listener is the activity. onLoadFinished hands the
 * response to the activity as event 30, the same id set on the loader.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.loader.LoggingLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

import java.lang.StringBuffer;

public class DumpLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;

    public DumpLoaderCallbacks(SuningNetDiskActivity activity) {
        this.activity = activity;
    }

    public LoggingLoader createLoader(int id, Bundle args) {
        StringBuffer requestStr = new StringBuffer(
                AppPreferences.cloudApiV2Url);
        requestStr.append("files/dump?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(
                requestStr.toString());
        // args must be non-null. The fileIds and folderIds headers are added only when present,
        // while sk is added as read.
        String fid = args.getString("file");
        String fdid = args.getString("folder");
        String verifyCode = args.getString("sk");
        request.addHeader("sk", verifyCode);
        if (fid != null)
            request.addHeader("fileIds", fid);
        if (fdid != null)
            request.addHeader("folderIds", fdid);

        LoggingLoader loader = new LoggingLoader(activity,
                request);
        loader.setListener(activity);
        loader.setLoaderId(30);
        return loader;
    }

    public void deliverResult(Loader<ApiResponse> loader, ApiResponse result) {
        activity.onEvent(30, result);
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
