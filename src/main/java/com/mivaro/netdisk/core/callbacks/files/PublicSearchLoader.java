/*
 * Runs a keyword search and delivers one page of results, parsed by the share list parser, as
 * event 2. The keyword and paging values come from the bundle, and the parser doubles as the
 * loader. Both its listener and the final onEvent call go to the fragment when the two-argument
 * constructor was used, and to the activity otherwise.
 */
package com.mivaro.netdisk.core.callbacks.files;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.parse.data.ShareListParser;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.prefs.AppPreferences;

public class PublicSearchLoader implements LoaderCallbacks<ApiResponse> {
    private SuningNetDiskActivity activity;
    /**
     * This stays null with the one-argument constructor. Both onCreateLoader and deliverResult
     * test it to pick the receiver.
     */
    private SuningNetDiskFragment listener;
    
    public PublicSearchLoader(SuningNetDiskActivity activity) {
        this.activity = activity;
    }
    
    public PublicSearchLoader(SuningNetDiskActivity activity, SuningNetDiskFragment listener) {
    	this(activity);
        this.listener = listener;
    }
    

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("search/publicSearch?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(url.toString());
        // The keyword is passed on exactly as given, with no trimming or empty check here.
        request.addQueryParam("keyWord", args.getString("keyWord"));        
        request.addQueryParam("pageIndex", args.getString("pageIndex"));
        request.addQueryParam("pageSize", args.getString("pageSize"));
        
        ShareListParser parser = new ShareListParser(activity, request);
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
     * Keeping this choice identical to the one in onCreateLoader means the receiver set as the
     * parser's listener is also the one that gets event 2.
     */
    public void deliverResult(Loader<ApiResponse> loader, ApiResponse data) {
    	if(listener != null) {
        	 listener.onEvent(2, data);
    	}else {
        	activity.onEvent(2, data);
    	}
    }
}
