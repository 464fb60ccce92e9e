/*
 * Builds an ApiResponse that holds only the result, error code and message, with parse delegating
 * to buildResult. The content body is written to the debug log but is never parsed or attached, so
 * the payload stays unset.
 */
package com.mivaro.netdisk.core.loader;

import android.content.Context;
import android.util.Log;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.model.ApiResponse;

public class LoggingLoader extends BaseLoader<ApiResponse> {
	public LoggingLoader(Context context, BaseRequest request) {
		super(context, request);
	}

	public ApiResponse buildResult(final String result,
			final String errorCode, final String msg, final String content) {
		Log.d("loader.debug", "result = " + result + "------errorCode = "
				+ errorCode + "msg = " + msg + "---content = " + content);
		final ApiResponse info = new ApiResponse();
		info.setResult(result);
		info.setErrorCode(errorCode);
		info.setMessage(msg);
		return info;
	}

	@Override
	public ApiResponse parse(String result, String errorCode, String message,
			String content) {

		return buildResult(result, errorCode, message, content);
	}
}
