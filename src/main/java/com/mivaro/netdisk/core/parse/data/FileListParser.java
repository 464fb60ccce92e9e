/*
 * Parses a file-list response into an ApiResponse whose payload is a List of FileInfo built from
 * data.files, with data.count copied as the count. Unlike the backup-list parser, it stores
 * nothing locally. parse delegates to parseResponse. A null content returns the response with only
 * result, error code and message set.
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
public class FileListParser extends BaseLoader {

    public FileListParser(Context context, BaseRequest request) {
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
    public ApiResponse parseResponse(String result, String errorCode, String message, String content) throws RequestException {
        try {
            ApiResponse response = new ApiResponse();
            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonFiles = jsonObject.getJSONObject("data").getJSONArray("files");
                // count is required here, not optional: getString throws a JSONException when it
                // is missing, so a response without count fails as a whole. The paged parser
                // instead checks has() first.
                response.setCount(jsonObject.getJSONObject("data").getString("count"));

                List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
                // List order follows the JSON array, and each element must be an object.
                for (int i = 0; i < jsonFiles.length(); i++) {
                    fileInfoList.add(new FileInfo(jsonFiles.getJSONObject(i)));
                }
                response.setPayload(fileInfoList);
            }
            return response;
        } catch (JSONException e) {
            // Any missing key or malformed element ends in this one generic exception, and no
            // partial list is returned.
            throw new RequestException("jsonparser");
        }
    }
}
