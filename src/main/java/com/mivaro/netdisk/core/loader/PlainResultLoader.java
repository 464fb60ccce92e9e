/*
 * Maps a response to an ApiResponse that carries just its result, error code and message. parse
 * delegates to buildResult, which ignores the data body entirely, so no payload is set and no JSON
 * parsing happens.
 */
package com.mivaro.netdisk.core.loader;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.model.ApiResponse;

public class PlainResultLoader extends BaseLoader<ApiResponse> {
	public PlainResultLoader(Context context, BaseRequest request) {
		super(context, request);
	}

	public ApiResponse buildResult(final String result,
			final String errorCode, final String message, final String data) {
		final ApiResponse info = new ApiResponse();
		info.setResult(result);
		info.setErrorCode(errorCode);
		info.setMessage(message);
		return info;
	}

	@Override
	public ApiResponse parse(final String result, final String errorCode,
			final String message, final String data) {
		return buildResult(result, errorCode, message, data);
	}
}
