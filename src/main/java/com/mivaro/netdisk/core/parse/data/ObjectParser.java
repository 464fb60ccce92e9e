/*
 * Returns the response's data JSONObject as the payload without mapping it to a model class, so
 * callers read its fields themselves. parse delegates to parseResponse. A null content leaves the
 * payload unset. Malformed content, or a data value that is missing or not an object, becomes
 * RequestException("jsonparser").
 */
package com.mivaro.netdisk.core.parse.data;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectParser extends BaseLoader{

	public ObjectParser(Context context, BaseRequest request) {
		super(context, request);
	}


	@Override
	public Object parse(String result, String errorCode, String message, String content) throws RequestException {
		return parseResponse(result, errorCode, message, content);
	}

	public  ApiResponse parseResponse(String result, String errorCode, String message, String content) throws RequestException {
		try {
			 ApiResponse response = new ApiResponse();
			response.setResult(result);
			response.setErrorCode(errorCode);
			response.setMessage(message);
			if (content != null) {
				JSONObject jsonObject = new JSONObject(content);
				JSONObject jsonObjects = jsonObject.getJSONObject("data");
				// The payload is the raw JSONObject, so callers must cast it and handle its keys.
				response.setPayload(jsonObjects);		
			}
			return response;
		} catch (JSONException e) {
			throw new RequestException("jsonparser");
		}
	}
}
