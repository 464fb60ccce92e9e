/*
 * Maps the data object of a single-share response into a ShareInfo payload. parse delegates to
 * parseResponse. A null content leaves the payload unset. A JSON error is logged with its message
 * and then rethrown as RequestException("jsonparser").
 */
package com.mivaro.netdisk.core.parse.data;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.utils.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单个分享信息
 *
 */
public class ShareInfoParser extends BaseLoader {

	public ShareInfoParser(Context context, BaseRequest request) {
		super(context, request);
	}

	@Override
	public Object parse(String result, String errorCode, String message, String content) throws RequestException {
		return parseResponse(result, errorCode, message, content);
	}

	public ApiResponse parseResponse(String result, String errorCode, String message, String content)
			throws RequestException {
		try {
			ApiResponse response = new ApiResponse();

			response.setResult(result);
			response.setErrorCode(errorCode);
			response.setMessage(message);
			if (content != null) {
				JSONObject o = new JSONObject(content);
				// data must be an object. Any field errors raised while building ShareInfo as a
				// JSONException also land in the catch below.
				ShareInfo fileInfo = new ShareInfo(o.getJSONObject("data"));
				response.setPayload(fileInfo);
			}			
			return response;
		} catch (JSONException e) {
			// The JSONException message is logged before it is replaced by the generic
			// "jsonparser", so this log is the only place the detail survives.
			LogUtil.logDebug(this, e.getMessage());
			throw new RequestException("jsonparser");
		}
	}
}
