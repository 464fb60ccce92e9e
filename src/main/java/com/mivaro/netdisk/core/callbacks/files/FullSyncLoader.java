/*
 * Calls the full sync endpoint with a page size and a time point, and passes the parsed backup
 * list to the activity as event 32. Unlike the diff variant, this callback has no fragment
 * constructor. The activity is therefore the only receiver, both as the parser's listener and in
 * deliverResult.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.parse.data.BackupListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class FullSyncLoader implements LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    
    public FullSyncLoader(SuningNetDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        	.append("localDB/fullSyn?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // pageSize and timePoint are both read with getString, so they must be stored in the
        // bundle as strings. A missing key leaves that parameter null.
        request.addQueryParam("pageSize", args.getString("pageSize"));
        request.addQueryParam("timePoint", args.getString("timePoint"));
        
        BackupListParser parser = new BackupListParser(activity, request);
        parser.setListener(activity);
        parser.setLoaderId(32);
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
        activity.onEvent(32, data);
    }
}
