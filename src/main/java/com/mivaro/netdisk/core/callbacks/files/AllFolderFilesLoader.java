/*
 * Loads one page of the files and folders inside a folder and delivers the parsed response as
 * event 2. The parser object doubles as the loader: onCreateLoader builds the request from the
 * bundle and wraps it in the paged parser, and the loader manager later passes the result to
 * onLoadFinished. A fragment given at construction replaces the activity as the receiver in both
 * places.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.PagedFileListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class AllFolderFilesLoader implements LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    private SuningNetDiskFragment listener;
    
    public AllFolderFilesLoader(SuningNetDiskActivity activity) {
        this.activity = activity;
    }
    
    public AllFolderFilesLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
        this(activity);
        this.listener = listener;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url)
        	.append("batch/allFFListInFolder?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // All three values are read as strings, so callers must store pageSize and pageIndex in
        // the bundle with putString. An int stored under the same key reads back as null.
        request.addQueryParam("folderId", args.getString("folderId"));
        request.addQueryParam("pageSize", args.getString("pageSize"));
        request.addQueryParam("pageIndex", args.getString("pageIndex"));
        
        PagedFileListParser parser = new PagedFileListParser(activity, request);
        if(listener != null) {
        	parser.setListener(listener);
        }else {
        	parser.setListener(activity);
        }
        // Event id 2 is shared with the type listing, file search, public search and private share
        // callbacks, so a receiver sees all of their results under the same id.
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
    
    public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
    	if(listener != null) {
    		listener.onEvent(2, data);
    	}else {
    		activity.onEvent(2, data);
    	}
    }
}
