/*
 * Converts a response into an ApiResponse whose payload is an UpgradeResponse built from the
 * payload's "data" object, after copying the result, error code and message. parse forwards to
 * parseQuota, and JSON failures become the "jsonparser" RequestException.
 */
package com.mivaro.netdisk.core.parsing.composite;

import android.content.Context;

import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UpgradeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotaParser extends BaseLoader {

    public QuotaParser(Context context, BaseRequest dataRequest) {
        super(context, dataRequest);
    }
    public ApiResponse parseQuota(String result, String errorCode, String message, String payload) throws RequestException {
        try {
            ApiResponse response = new ApiResponse();
            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            // A null payload is allowed and just leaves the payload unset.
            if (payload != null) {
                JSONObject object = new JSONObject(payload);
                response.setPayload(new UpgradeResponse(object.getJSONObject("data")));
            }
            return response;
        } catch (JSONException e) {
            throw new RequestException("jsonparser");
        }
    }

    @Override
    public Object parse(String result, String errorCode, String message, String payload) throws RequestException {
        return parseQuota(result,errorCode,message,payload);
    }
}
