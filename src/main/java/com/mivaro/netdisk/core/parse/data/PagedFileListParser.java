/*
 * Parses a file-list page into an ApiResponse whose payload is a List of FileInfo from data.files,
 * without writing anything to the database. parse delegates to parseResponse. files is required,
 * while count and isComplete are copied only when present. A null content returns the response
 * with just result, error code and message.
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
 * 文件列表数据解析(无存入数据库逻辑)
 */
public class PagedFileListParser extends BaseLoader {

    public PagedFileListParser(Context context, BaseRequest request) {
        super(context, request);
    }

    @Override
    public Object parse(String result, String errorCode, String message, String content) throws RequestException {
        return parseResponse(result, errorCode, message, content);
    }

    /**
     * 数据解析
     *
     * @param result    结果
     * @param errorCode 结果码
     * @param message   结果消息
     * @param content   返回的数据
     * @return ApiResponse
     */
    public ApiResponse parseResponse(String result, String errorCode, String message, String content)
            throws RequestException {
        try {
            ApiResponse response = new ApiResponse();

            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            if (null != content) {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonFiles = jsonObject.getJSONObject("data").getJSONArray("files");

                // count is optional here. For example, data {"files":[],"count":3} gives count "3"
                // and an empty list payload. If count is missing, setCount is never called. If it
                // is present but not numeric, getInt throws.
                if (jsonObject.getJSONObject("data").has("count")) {
                    response.setCount(jsonObject.getJSONObject("data").getInt("count") + "");
                }
                if (jsonObject.getJSONObject("data").has("isComplete")) {
                    // When isComplete is absent, setComplete is not called, so completeness keeps
                    // whatever ApiResponse starts with.
                    response.setComplete(jsonObject.getJSONObject("data").getBoolean("isComplete"));
                }
                List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
                // Elements are converted in array order, and a non-object element aborts the whole
                // parse.
                for (int i = 0; i < jsonFiles.length(); i++) {
                    FileInfo fileInfo = new FileInfo(jsonFiles.getJSONObject(i));
                    fileInfoList.add(fileInfo);
                }
                response.setPayload(fileInfoList);

            }
            return response;
        } catch (JSONException e) {
            // A JSON error in any step discards the partly built response.
            throw new RequestException("jsonparser");
        }
    }
}
