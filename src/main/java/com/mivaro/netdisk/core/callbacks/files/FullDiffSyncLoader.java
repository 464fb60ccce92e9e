/*
 * Calls the fullDiffSyn endpoint with a single time point from the bundle and delivers the parsed
 * backup list as event 34. The backup list parser returned from onCreateLoader runs the request.
 * The result is routed to the fragment given at construction or, if there is none, to the
 * activity.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.BackupListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class FullDiffSyncLoader implements LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    private SuningNetDiskFragment listener;
    
    public FullDiffSyncLoader(SuningNetDiskActivity activity) {
        this.activity = activity;
    }
    
    public FullDiffSyncLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
        this(activity);
        this.listener = listener;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("localDB/fullDiffSyn?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // The time point is read as a string and its format is not checked here. A missing key
        // gives a null parameter.
        request.addQueryParam("timePoint", args.getString("timePoint"));
        
        BackupListParser parser = new BackupListParser(activity, request);
        if(listener != null) {
        	parser.setListener(listener);
        }else {
        	parser.setListener(activity);
        }
        // Using 34 rather than the 32 of the full sync callback lets a receiver tell the two
        // results apart, even though both use the same parser class.
        parser.setLoaderId(34);
        return parser;
    }

    @Override
    public void onLoadFinished(Loader<ApiResponse> arg0, ApiResponse arg1) {
        deliverResult(arg0, arg1);
    }
    
    @Override
    public void onLoaderReset(Loader<ApiResponse> arg0) {
        
    }
    
    /**
     * A fragment receiver takes priority here, which matches the listener set on the parser.
     */
    public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
    	if(listener != null) {
    		 listener.onEvent(34, data);
    	}else {
    		activity.onEvent(34, data);
    	}
    }
}
