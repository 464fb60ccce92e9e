/*
 * Builds the ApiResponse for share-list responses. parse delegates to buildResult, which copies
 * the status fields and turns the body's data object into a ShareListResult payload.
 */
package com.mivaro.netdisk.core.loader;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.ShareListResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享专用类
 * 
 */
public class ShareLinkLoader extends BaseLoader<ApiResponse> {
	public ShareLinkLoader(Context context, BaseRequest request) {
		super(context, request);
	}

	/**
	 * 整合网络请求数据
	 */
	public ApiResponse buildResult(String result, String errorCode,
			String message, String data) throws RequestException {
		try {
			ApiResponse info = new ApiResponse();
			// errorCode must be non-null here. For this one code, the server message is replaced
			// by a fixed local message before it is stored.
			if (errorCode.equals("pan_fileopt_0028_e")) {
				message = "分享链接已失效";
			}
			info.setResult(result);
			info.setErrorCode(errorCode);
			info.setMessage(message);
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data);

				ShareListResult payload = null;
				// A missing or non-object data key throws here and surfaces as a jsonparser
				// RequestException.
				payload = new ShareListResult(jsonObject.getJSONObject("data"));
				info.setPayload(payload);
			}
			return info;
		} catch (JSONException e) {
			throw new RequestException("jsonparser");
		}
	}

	@Override
	public ApiResponse parse(String result, String errorCode, String message,
			String data) throws RequestException {
		return buildResult(result, errorCode, message, data);
	}

}
