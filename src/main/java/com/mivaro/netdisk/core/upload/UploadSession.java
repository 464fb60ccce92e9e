/*
 * Mutable holder for one upload's server-side details: content SHA-1, size, server path, status,
 * upload URL, token and upload id. It is tied to the PhotoAutoSyncManager passed at construction.
 * Size starts at 0, and every other field stays unset until its setter is called.
 */
package com.mivaro.netdisk.core.upload;

class UploadSession {
	final PhotoAutoSyncManager manager;

	private String sha1;
	
	private long size;
	
	private String serverPath;
	
	private int status;
	
	private String uploadUrl;
	
	private String token;
	
	private String uploadId;

	UploadSession(PhotoAutoSyncManager manager) {
		this.manager = manager;
		size = 0;
	}
	
	public String getServerPath() {
		return serverPath;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getSha1() {
		return sha1;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getSize() {
		return size;
	}
}
