/*
 * Searches files and folders using a search value, a folder id and a type from the bundle, and
 * delivers one page of results as event 2. The paged parser is returned as the loader. When its
 * result comes back through onLoadFinished, deliverResult sends it to the fragment if one was
 * supplied and to the activity otherwise.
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

public class SearchFilesLoader implements LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    private SuningNetDiskFragment listener;
    
    public SearchFilesLoader(SuningNetDiskActivity activity) {
        this.activity = activity;
    }
    
    public SearchFilesLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
        this(activity);
        this.listener = listener;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("search/searchFilesAndFolders?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // Five string values make up the query: value, folderId, type, pageIndex and pageSize.
        // Each missing key yields a null parameter, and none of them is validated here.
        request.addQueryParam("value", args.getString("value"));
        request.addQueryParam("folderId", args.getString("folderId"));
        request.addQueryParam("type", args.getString("type"));
        request.addQueryParam("pageIndex", args.getString("pageIndex"));
        request.addQueryParam("pageSize", args.getString("pageSize"));
        
        // This uses the same paged parser class as the folder listing, so search results and
        // folder contents are parsed the same way and both arrive under event 2.
        PagedFileListParser parser = new PagedFileListParser(activity, request);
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
     * The fragment comes first and the activity is the fallback, matching the listener given to
     * the parser.
     */
    public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
    	if(listener != null) {
    		 listener.onEvent(2, data);
    	}else {
    		activity.onEvent(2, data);
    	}
    }
}
