package com.mivaro.netdisk.core.parse.account;

import android.content.Context;
import android.util.Log;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息解析
 */
public class UserInfoParser extends BaseLoader {

    public UserInfoParser(Context context, BaseRequest request) {
        super(context, request);
    }

    @Override
    public Object parse(String result, String errorCode, String message, String content) throws RequestException {
        return parseResponse(result, errorCode, message, content);
    }

    /**
     * 获取用户信息解析json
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
            // Logs the result, error code and message at debug level, but not the content body. This runs
            // before any parsing, so it is written even when parsing later fails.
            Log.d("UserInfoParser", "result = " + result + "------errorCode = " + errorCode + "msg = " + message);

            ApiResponse response = new ApiResponse();
            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            // A null content returns a response without a UserInfo payload, so callers must check
            // the payload. A missing "data" object throws and becomes
            // RequestException("jsonparser").
            if (null != content) {
                JSONObject jsonObject = new JSONObject(content);
                UserInfo userInfo = new UserInfo(jsonObject.getJSONObject("data"));
                response.setPayload(userInfo);
            }
            return response;
        } catch (JSONException e) {
            throw new RequestException("jsonparser");
        }
    }
}
