/*
 * Loads one page of the user's files filtered by a type value and delivers the parsed list as
 * event 2, either to a fragment or to the activity. onCreateLoader turns the bundle into query
 * parameters and returns a file list parser that also serves as the loader. onLoadFinished then
 * forwards the result through deliverResult to the same receiver chosen for the parser.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.FileListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class FileListByTypeLoader implements LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    /**
     * This is null unless the two-argument constructor was used. When it is present, the fragment
     * receives results instead of the activity.
     */
    private SuningNetDiskFragment listener;
    
    public FileListByTypeLoader(SuningNetDiskActivity activity) {
        this.activity = activity;
    }
    
    public FileListByTypeLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
        this(activity);
        this.listener = listener;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("files/filesListByType?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // The bundle must hold pageIndex, pageSize and type as strings. The type value is passed
        // through without any check here, and a missing key yields a null parameter.
        request.addQueryParam("pageIndex", args.getString("pageIndex"));
        request.addQueryParam("pageSize", args.getString("pageSize"));
        request.addQueryParam("type", args.getString("type"));   
        
        FileListParser parser = new FileListParser(activity, request);
        if(listener != null) {
        	parser.setListener(listener);
        }else {
        	parser.setListener(activity);
        }
        parser.setLoaderId(2);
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
     * Mirrors the receiver choice made in onCreateLoader, which keeps the event and the parser's
     * listener on the same object.
     */
    public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
    	if(listener != null) {
    		listener.onEvent(2, data);
    	}else {
    		activity.onEvent(2, data);
    	}
    }
}
