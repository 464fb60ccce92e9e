/*
 * Converts a response into an ApiResponse whose payload is a DiskQuota built from the JSON
 * payload's "data" object, after copying the result, error code and message. parse forwards to
 * parseItem.
 */
package com.mivaro.netdisk.core.parsing.composite;

import android.content.Context;

import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.DiskQuota;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemParser extends BaseLoader {

    public ItemParser(Context context, BaseRequest dataRequest) {
        super(context, dataRequest);
    }
    public ApiResponse parseItem(String result, String errorCode, String message, String payload) throws RequestException {
        try {
            ApiResponse response = new ApiResponse();
            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            // Without a payload the response carries only the three header fields, and no
            // DiskQuota is built.
            if (payload != null) {
                JSONObject jsonObject = new JSONObject(payload);
                response.setPayload(new DiskQuota(jsonObject.getJSONObject("data")));
            }
            return response;
        } catch (JSONException e) {
            throw new RequestException("jsonparser");
        }
    }

    @Override
    public Object parse(String result, String errorCode, String message, String payload) throws RequestException {
        return parseItem(result,errorCode,message,payload);
    }
}
