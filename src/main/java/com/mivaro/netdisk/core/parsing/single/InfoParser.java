/*
 * Unlike the composite parsers, builds the ApiResponse from the payload JSON itself and ignores
 * the separate result, error code and message arguments. The payload is then set to that JSON's
 * "data" object.
 */
package com.mivaro.netdisk.core.parsing.single;

import android.content.Context;

import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoParser extends BaseLoader {

    public InfoParser(Context context, BaseRequest dataRequest) {
        super(context, dataRequest);
    }
    public ApiResponse parseInfo(String result, String errorCode, String message, String payload) throws RequestException {
        try {
            // The payload must be a JSON object that contains a "data" object. Text that is not
            // JSON, or that lacks that object, becomes the "jsonparser" RequestException.
            JSONObject jsonObject = new JSONObject(payload);
            ApiResponse response = new ApiResponse(jsonObject);
            response.setPayload(jsonObject.getJSONObject("data"));
            return response;
        } catch (JSONException e) {
            throw new RequestException("jsonparser");
        }
    }

    @Override
    public Object parse(String result, String errorCode, String message, String payload) throws RequestException {
        return parseInfo(result,errorCode,message,payload);
    }
}
