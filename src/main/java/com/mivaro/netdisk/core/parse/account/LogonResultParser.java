/*
 * Turns a logon response's result, error code, message and JSON content into an ApiResponse, with
 * parse handing straight to parseResponse. parseResponse picks one of three branches by the error
 * code. On "pan_logon_success" the content's "data" object becomes a UserInfo payload. On
 * "pan_passport_success" the content is not read and result is forced to "1". Any other code
 * rebuilds the response from the whole content JSON and also forces result "1". A JSONException
 * from any branch becomes a RequestException("jsonparser").
 */
package com.mivaro.netdisk.core.parse.account;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果的解析类
 *
 */
public class LogonResultParser extends BaseLoader {
    public LogonResultParser(Context context, BaseRequest request) {
        super(context, request);
    }

    @Override
    public Object parse(String result, String errorCode, String message, String content) throws RequestException {
        return parseResponse(result, errorCode, message, content);
    }

    /**
     * 登录结果解析json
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
            // The codes are compared ignoring case. errorCode must not be null here, or
            // equalsIgnoreCase throws a NullPointerException, which the JSONException catch does
            // not handle.
            if (errorCode.equalsIgnoreCase("pan_logon_success")) {
                JSONObject jsonObject = new JSONObject(content);
                UserInfo userInfo = new UserInfo(jsonObject.getJSONObject("data"));
                response.setPayload(userInfo);
            } else if (errorCode.equalsIgnoreCase("pan_passport_success")) {
                response.setResult("1");
            } else {
                JSONObject jsonObject = new JSONObject(content);
                // This replaces the response built above, so the parameter values set on it are
                // not copied into the new object; only what the JSONObject constructor reads is
                // kept, and then result is overwritten with "1".
                response = new ApiResponse(jsonObject);
                response.setResult("1");
            }
            return response;
        } catch (JSONException e) {
            // Only JSON errors are converted, and the original exception's message is not passed
            // on.
            throw new RequestException("jsonparser");
        }
    }
}
