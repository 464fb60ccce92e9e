/*
 * Fetches the search hot keywords from search/getHotKeyWords and routes the reply as event 29.
 * When built with a fragment, both the loader listener and the delivered result go to that
 * fragment; otherwise both go to the activity. No request parameters are taken from the arguments.
 */
package com.mivaro.netdisk.core.loader2;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.loader.SimpleJsonLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

import java.lang.StringBuffer;

public class HotKeyLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    private SuningNetDiskFragment listener;

    public HotKeyLoaderCallbacks(SuningNetDiskActivity activity) {

        this.activity = activity;
    }

    /**
     * Passing a null fragment behaves like the one-argument constructor, since both routing checks
     * test listener for null.
     */
    public HotKeyLoaderCallbacks(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
        this(activity);
        this.listener = listener;
    }

    public SimpleJsonLoader createLoader(int id, Bundle args) {
        StringBuffer requestStr = new StringBuffer(
                AppPreferences.cloudApiV2Url);
        requestStr.append("search/getHotKeyWords");
        DefaultNetworkRequest request = new DefaultNetworkRequest(
                requestStr.toString());

        // The bundle is never read, so the loader may be started with null arguments.
        SimpleJsonLoader loader = new SimpleJsonLoader(activity,
                request);
        loader.setLoaderId(29);
        if (listener != null){
            loader.setListener(listener);
        } else {
            loader.setListener(activity);
        }

        return loader;
    }

    /**
     * Uses the same test as createLoader, so the loader's listener and this delivery target are
     * always the same object.
     */
    public void deliverResult(Loader<ApiResponse> loader, ApiResponse result) {
        if (listener != null) {
            listener.onEvent(29, result);
        } else {
            activity.onEvent(29, result);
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
    public Loader<ApiResponse> onCreateLoader(int id, Bundle bundle) {
        return createLoader(id, bundle);
    }
}
