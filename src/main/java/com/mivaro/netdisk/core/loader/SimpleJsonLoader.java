/*
 * Loads a response whose body is kept as raw JSON. parse delegates to buildResult, which stores
 * the body's data object itself as the payload rather than wrapping it in a model class.
 */
package com.mivaro.netdisk.core.loader;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载Json类型数据
 * 
 */
public class SimpleJsonLoader extends BaseLoader<ApiResponse> {

	public SimpleJsonLoader(Context context, BaseRequest request) {
		super(context, request);
	}

	public ApiResponse buildResult(final String result,
			final String errorCode, final String message, final String content) {
		final ApiResponse info = new ApiResponse();
		try {
			final JSONObject jsonObject = new JSONObject(content);
			final JSONObject dateJson = jsonObject.getJSONObject("data");
			info.setPayload(dateJson);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		info.setResult(result);
		info.setErrorCode(errorCode);
		info.setMessage(message);
		return info;
	}

	@Override
	public ApiResponse parse(String result, String errorCode, String message,
			String content) {
		return buildResult(result, errorCode, message, content);
	}
}
