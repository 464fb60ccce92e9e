/*
 * Parses a backup-list response into an ApiResponse whose payload is a list of FileInfo built from
 * data.files. It then writes those same files into the local file-list table through the
 * application's content resolver. parse delegates to parseResponse. count and isComplete are
 * copied only when present in data, while files is required. A null content skips both the parsing
 * and the database insert. JSON errors are logged and rethrown as RequestException("jsonparser").
 */
package com.mivaro.netdisk.core.parse.data;

import android.content.Context;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.FileListTable;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有备份列表
 *
 */
public class BackupListParser extends BaseLoader {

    public BackupListParser(Context context, BaseRequest request) {
        super(context, request);
    }

    @Override
    public Object parse(String result, String errorCode, String message, String content) throws RequestException {
        return parseResponse(result, errorCode, message, content);
    }

    /**
     * 备份列表解析
     *
     * @param result
     * @param errorCode
     * @param message
     * @param content
     * @return
     * @throws RequestException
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
                // Both data and data.files must exist; if either is missing a JSONException is
                // thrown and nothing is inserted.
                JSONArray jsonFiles = jsonObject.getJSONObject("data").getJSONArray("files");
                if (jsonObject.getJSONObject("data").has("count")) {
                    // count is read as an int and stored as its decimal string, so 12 becomes
                    // "12". A non-numeric count throws a JSONException.
                    response.setCount(jsonObject.getJSONObject("data").getInt("count") + "");
                }
                if (jsonObject.getJSONObject("data").has("isComplete")) {
                    response.setComplete(jsonObject.getJSONObject("data").getBoolean("isComplete"));
                }
                List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
                // Each array element must be a JSON object; one bad element aborts the whole parse
                // before the insert runs.
                for (int i = 0; i < jsonFiles.length(); i++) {
                    FileInfo fileInfo = new FileInfo(jsonFiles.getJSONObject(i));
                    fileInfoList.add(fileInfo);
                }
                response.setPayload(fileInfoList);
                // 向数据库表中插入数据
                SuningNetDiskApplication.getInstance().getContentResolver().bulkInsert(FileListTable.fileUri, HomeActions.buildContentValues(fileInfoList));
            }
            return response;
        } catch (JSONException e) {
            // Logs a fixed message without the exception's details.
            LogUtil.logDebug("备份列表解析出错");
            throw new RequestException("jsonparser");
        }
    }
}
