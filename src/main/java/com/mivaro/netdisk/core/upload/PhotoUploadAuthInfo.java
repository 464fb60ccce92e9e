/*
 * Holds the authorization fields from a photo-sync upload response and combines them with an
 * UploadSession and the sync manager's userId to build a policy string and an upload URL. The
 * constructor copies only the keys present in the JSON, so absent keys stay null, range defaults
 * to "0" and needUpload to false. Both builders return null unless userId and every string field
 * are set.
 */
package com.mivaro.netdisk.core.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传相册返回的授权信息
 */
class PhotoUploadAuthInfo {
	/**
	 * 最终请求的目标ip地址
	 */
	private String uploadIp;
	/**
	 * 起始上传位置，默认为"0"
	 */
	String range;
	/**
	 * 回调地址
	 */
	private String callbackUri;
	/**
	 * sal上分配的accessKeyId
	 */
	private String salAccessKeyId;
	/**
	 * salUploadToken需要用到的请求id
	 */
	private String requestId;
	/**
	 * 上传到sal的bucket名称
	 */
	private String bucketName;
	/**
	 * 需要上传？
	 */
	private boolean needUpload;
	/**
	 * userId is read from the manager each time a builder runs, not at construction.
	 */
	final PhotoAutoSyncManager	syncManager;

	/**
	 * 默认构造函数
	 * @param manager
	 * @param jsonObject
	 * @throws JSONException
	 */
	public PhotoUploadAuthInfo(PhotoAutoSyncManager manager, JSONObject jsonObject) throws JSONException {
		syncManager = manager;
		// range is set before parsing so that a response without range keeps "0"; an explicit
		// value overwrites it.
		range = "0";
		if (jsonObject.has("uploadIp")) {
			uploadIp = jsonObject.getString("uploadIp");
		}
		if (jsonObject.has("range")) {
			range = jsonObject.getString("range");
		}
		if (jsonObject.has("callbackUri")) {
			callbackUri = jsonObject.getString("callbackUri");
		}
		if (jsonObject.has("salAccessKeyId")) {
			salAccessKeyId = jsonObject.getString("salAccessKeyId");
		}
		if (jsonObject.has("requestId")) {
			requestId = jsonObject.getString("requestId");
		}
		if (jsonObject.has("bucketName")) {
			bucketName = jsonObject.getString("bucketName");
		}
		if (jsonObject.has("needUpload")) {
			// getBoolean accepts a boolean or the strings "true" and "false"; any other value
			// throws JSONException out of the constructor.
			needUpload = jsonObject.getBoolean("needUpload");
		}
	}

	/**
	 * 获取上传用的sal认证
	 *
	 * @return
	 */
	public String buildPolicy(UploadSession session) {
		// The stored range only has to be non-null; the range written into the policy comes from
		// session.getSize().
		if (syncManager.userId == null
				|| uploadIp == null
				|| range == null
				|| callbackUri == null
				|| salAccessKeyId == null
				|| requestId == null
				|| bucketName == null) {
			return null;
		}

		StringBuffer authBuffer = new StringBuffer();
		// Produces comma-separated key*value pairs ending in an open range; for example, a size of
		// 0 ends the string with ",range*0-".
		authBuffer.append("userId*").append(syncManager.userId)
				.append(",objectSize*").append(session.getToken())
				.append(",objectSha1*").append(session.getUploadUrl())
				.append(",requestId*").append(requestId)
				.append(",salAccessKeyId*").append(salAccessKeyId)
				.append(",policy*private").append(",callbackUri*")
				.append(callbackUri).append(",range*").append(session.getSize()).append("-");
		return authBuffer.toString();
	}

	/**
	 * 是否需要上传
	 *
	 * @return
	 */
	public boolean isNeedUpload() {
		return needUpload;
	}

	/**
	 * 获取上传url
	 *
	 * @param session
	 * @return
	 */
	public String buildUploadUrl(UploadSession session) {
		if (syncManager.userId == null
				|| uploadIp == null
				|| range == null
				|| callbackUri == null
				|| salAccessKeyId == null
				|| requestId == null
				|| bucketName == null) {
			return null;
		}
		StringBuffer uploadUrlBuffer = new StringBuffer();
		uploadUrlBuffer.append("http://").append(uploadIp).append("/bpupload/")
				.append(bucketName).append("/").append(session.getSha1())
				.append("?");
		return uploadUrlBuffer.toString();
	}

}
