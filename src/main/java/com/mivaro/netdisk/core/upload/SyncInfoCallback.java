/*
 * Parses the upload-authorization response into a PhotoUploadAuthInfo stored in
 * PhotoAutoSyncManager.uploadInfo. The field is cleared first, so it reads null after an error
 * code ending in "e" or after a JSON failure. parse itself always returns null.
 */
package com.mivaro.netdisk.core.upload;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.netdisk.core.network.ResponseParser;
import com.mivaro.netdisk.utils.tools.LogUtil;

class SyncInfoCallback implements ResponseParser {
	final PhotoAutoSyncManager manager;
	
	SyncInfoCallback(PhotoAutoSyncManager manager) {
		this.manager = manager;
	}
	
    public PhotoUploadAuthInfo parseSyncInfo(String url, String errCode,
            String queryString, String result) {
    	manager.uploadInfo = null;
    	if(errCode!=null && errCode.toLowerCase().endsWith("e")){
        	return null;
    	}
		try {
			JSONObject o = new JSONObject(result);
			LogUtil.logInfo("PhotoAutoSyncManager", o.toString());
			manager.uploadInfo = new PhotoUploadAuthInfo(manager, o.getJSONObject("data"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			manager.uploadInfo = null;
		}
    	return null;
    }

	@Override
	public Object parse(String url, String errCode, String queryString,
			String result) {
		return parseSyncInfo(url, errCode, queryString, result);
	}
    
}
