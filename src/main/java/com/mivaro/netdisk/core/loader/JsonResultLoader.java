/*
 * Builds an ApiResponse from a network response. parse is the ResponseParser hook that BaseLoader
 * passes to NetworkManager, and it delegates to buildResult. buildResult copies the status fields
 * and wraps the body's data object in a UserScore payload.
 */
package com.mivaro.netdisk.core.loader;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserScore;
import com.mivaro.netdisk.utils.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultLoader extends BaseLoader<ApiResponse> {
	public JsonResultLoader(Context context, BaseRequest request) {
		super(context, request);
	}

	public ApiResponse buildResult(String result, String errorCode,
			String message, String data) throws RequestException {
		try {
			ApiResponse info = new ApiResponse();
			info.setResult(result);
			info.setErrorCode(errorCode);
			info.setMessage(message);
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data);

				UserScore payload = null;
				// getJSONObject throws when the data key is absent or is not an object, and that
				// becomes a jsonparser RequestException below.
				payload = new UserScore(jsonObject.getJSONObject("data"));
				info.setPayload(payload);
			}

			return info;
		} catch (JSONException e) {
			LogUtil.logDebug(this, e.getMessage());
			throw new RequestException("jsonparser");
		}
	}

	@Override
	public ApiResponse parse(String result, String errorCode, String message,
			String data) throws RequestException {

		return buildResult(result, errorCode, message, data);
	}
}
