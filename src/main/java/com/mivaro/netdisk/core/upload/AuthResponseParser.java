/*
 * Parses an upload-authorization response for one UploadTask and delivers the result through
 * task.ticket; the return value is always null.
 */
package com.mivaro.netdisk.core.upload;

import com.mivaro.netdisk.core.network.ResponseParser;
import com.mivaro.netdisk.utils.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析上传授权请求
 */
class AuthResponseParser implements ResponseParser {
	final UploadTask task;

	AuthResponseParser(UploadTask task) {
		this.task = task;
	}

	@Override
	public UploadAuthInfo parse(String requestUrl, String versionCode,
			String errorCode, String responseText) {
		// Version codes ending in "e", in any case, skip parsing and leave task.ticket unchanged.
		if (!versionCode.equalsIgnoreCase("pan_interceptor_0000_e")
				&& !versionCode.toLowerCase().endsWith("e")) {
			try {
				JSONObject jsonBody = new JSONObject(responseText);
				LogUtil.logDebug("UploadTask", jsonBody.toString());
				task.ticket = new UploadAuthInfo(task,
						jsonBody.getJSONObject("data"));
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON or a missing data object leaves task.ticket null.
				task.ticket = null;
			}
		}
		return null;
	}
}
