/*
 * Builds this loader's ApiResponse entirely from the response body. parse delegates to
 * buildResult, which ignores the separate result, error code and message arguments and hands the
 * parsed JSON to the ApiResponse constructor.
 */
package com.mivaro.netdisk.core.loader;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.utils.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLoader extends BaseLoader<ApiResponse> {
	public RegisterLoader(Context context, BaseRequest request) {
		super(context, request);
	}

	public ApiResponse buildResult(String result, String errorCode,
			String message, String data) throws RequestException {
		LogUtil.logInfo("RegisterLoader", "RegisterLoader");
		try {
			// The body must be valid JSON; a JSONException is rethrown as a jsonparser
			// RequestException.
			JSONObject jsonObject = new JSONObject(data);
			return new ApiResponse(jsonObject);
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
