/*
 * Parses a server response that lists deleted picture files and passes them to
 * PhotoAutoSyncManager.resetSyncState. parse delegates to parseDeletedFiles, which acts only
 * through side effects on the manager and returns null on every path.
 */
package com.mivaro.netdisk.core.upload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.netdisk.core.network.ResponseParser;

class DeletedFilesCallback implements ResponseParser {
	final PhotoAutoSyncManager manager;
	
	DeletedFilesCallback(PhotoAutoSyncManager manager) {
		this.manager = manager;
	}
	
    public DeletedPictureFile parseDeletedFiles(String url, String errCode,
            String queryString, String result) {
    	manager.uploadInfo = null;
    	// An error code ending in "e" or "E" stops here, after uploadInfo has already been
    	// cleared.
    	if(errCode!=null && errCode.toLowerCase().endsWith("e")){
        	return null;
    	}
    	
		List<DeletedPictureFile> list = new ArrayList<DeletedPictureFile>();
		JSONArray ary = null;
		try {
			JSONObject o = new JSONObject(result);
			ary = o.getJSONObject("data").getJSONArray("deletedPictureFiles");
			for(int i = 0; i < ary.length(); i ++) {
				list.add(new DeletedPictureFile(manager, ary.getJSONObject(i)));
			}
			// Runs only when every entry parsed. Any exception is swallowed before this call, so
			// the manager's sync state stays untouched.
			manager.resetSyncState(list);
		} catch (JSONException e1) {
			// DO NOTHING
		} catch (Exception e2) {
		    // DO NOTHING
        }
    	return null;
    }

	@Override
	public Object parse(String url, String errCode, String queryString,
			String result) {
		return parseDeletedFiles(url, errCode, queryString, result);
	}
    
}
