/*
 * Parses a share-list response into an ApiResponse whose payload is a List of FileInfo built from
 * data.shareList, with data.count stored as a string. parse delegates to parseResponse. A null
 * content skips parsing. Any JSON error becomes RequestException("jsonparser").
 */
package com.mivaro.netdisk.core.parse.data;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json返回结果解析
 *
 */
public class ShareListParser extends BaseLoader {

	public ShareListParser(Context context, BaseRequest request) {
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
				JSONArray files = o.getJSONObject("data").getJSONArray("shareList");
				// count is required and must be numeric: getInt throws when it is missing, and a
				// value of 5 is stored as "5".
				response.setCount(o.getJSONObject("data").getInt("count") + "");
				
				List<FileInfo> fileList = new ArrayList<FileInfo>();
				for (int i = 0; i < files.length(); i++) {
					// Passing true selects the FileInfo(JSONObject, boolean) constructor, unlike
					// the file-list parsers, which pass only the JSON object.
					FileInfo fileInfo = new FileInfo(files.getJSONObject(i), true);
					fileList.add(fileInfo);
				}
				response.setPayload(fileList);
			}
			// The list keeps the order of the shareList array.
			return response;
		} catch (JSONException e) {
			throw new RequestException("jsonparser");
		}
	}
}
