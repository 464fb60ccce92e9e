/*
 * Turns a response into an ApiResponse that carries the result, error code and message, plus the
 * "data" object of the JSON payload when one is present. parse is the loader's entry point and
 * forwards to parseData.
 */
package com.mivaro.netdisk.core.parsing.composite;

import android.content.Context;

import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DataParser extends BaseLoader {

    public DataParser(Context context, BaseRequest dataRequest) {
        super(context, dataRequest);
    }
    public ApiResponse parseData(String result, String errorCode, String message, String payload) throws RequestException {
        try {
            ApiResponse response = null;
            response = new ApiResponse();
            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            // A null payload leaves the payload unset, while the other three fields are still
            // filled in.
            if (payload != null) {
                JSONObject jsonObject = new JSONObject(payload);
                response.setPayload(jsonObject.getJSONObject("data"));
            }
            return response;
        } catch (JSONException e) {
            throw new RequestException("jsonparser");
        }
    }

    @Override
    public Object parse(String result, String errorCode, String message, String payload) throws RequestException {
        return parseData(result,errorCode,message,payload);
    }
}
