/*
 * Value object built from one JSON entry of the deleted-files list. It holds the entry's file name
 * and SHA-1, and each stays null when its key is absent.
 */
package com.mivaro.netdisk.core.upload;

import org.json.JSONException;
import org.json.JSONObject;

class DeletedPictureFile {
	final PhotoAutoSyncManager manager;
	private String fileName;
	private String sha1;

    public DeletedPictureFile(PhotoAutoSyncManager manager, JSONObject o) throws JSONException{
		this.manager = manager;
    	if(o.has("fileName")){
    		fileName = o.getString("fileName");
    	}
    	if(o.has("sha1")){
    		sha1 = o.getString("sha1");
    	}
    }

	public String getFileName() {
		return fileName;
	}

	public String getSha1() {
		return sha1;
	}

}
