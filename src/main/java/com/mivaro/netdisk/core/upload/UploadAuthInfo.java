/*
 * Holds the authorization fields from an upload-ticket response and combines them with the owning
 * UploadTask's file item and the application's current userId to build a policy string and an
 * upload URL. Absent JSON keys stay null and needUpload stays false. Unlike PhotoUploadAuthInfo,
 * range has no default, so a response without range makes both builders return null.
 */
package com.mivaro.netdisk.core.upload;

import com.mivaro.netdisk.SuningNetDiskApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传授权信息
 */
class UploadAuthInfo {
	/**
	 * 最终请求的目标ip地址
	 */
	private String uploadIp;
	/**
	 * 起始上传位置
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
	 * The task's fileInfo is read at build time for its size, base name, progress and display
	 * name.
	 */
	final UploadTask task;

	/**
	 * 默认构造函数
	 * @param task
	 * @param jsonObject
	 * @throws JSONException
	 */
	public UploadAuthInfo(UploadTask task, JSONObject jsonObject) throws JSONException {
		this.task = task;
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
			needUpload = jsonObject.getBoolean("needUpload");
		}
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
	 * 获取上传用的sal认证
	 *
	 * @return
	 */
	public String buildPolicy() {
		// The user id is fetched from the application singleton on every call.
		String userId = SuningNetDiskApplication.getInstance().getUserInfo()
				.getUserId();
		if (userId == null
				|| uploadIp == null
				|| range == null
				|| callbackUri == null
				|| salAccessKeyId == null
				|| requestId == null
				|| bucketName == null) {
			return null;
		}
		
		StringBuffer authBuffer = new StringBuffer();
		// Progress is the resume offset; after 1048576 bytes the policy ends with
		// ",range*1048576-". The objectSha1 entry carries the item's base name.
		authBuffer.append("userId*").append(userId)
					.append(",objectSize*").append(task.fileInfo.getFileSize())
					.append(",objectSha1*").append(task.fileInfo.getBaseName())
					.append(",requestId*").append(requestId)
					.append(",salAccessKeyId*").append(salAccessKeyId)
					.append(",policy*private")
					.append(",callbackUri*").append(callbackUri)
					.append(",range*").append(task.fileInfo.getProgress()).append("-");
		return authBuffer.toString();
	}

	/**
	 * 获取上传url
	 *
	 * @return
	 */
	public String buildUploadUrl() {
		// Applies the same null checks as buildPolicy and reads the user id again.
		if (SuningNetDiskApplication.getInstance().getUserInfo()
				.getUserId() == null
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
				.append(bucketName).append("/").append(task.fileInfo.getDisplayName()).append("?");
		return uploadUrlBuffer.toString();
	}
	
}
