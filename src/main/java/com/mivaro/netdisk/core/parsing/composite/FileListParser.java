/*
 * Converts a response into an ApiResponse whose payload is a list of AppVersion objects, one for
 * each element of the "files" array inside the payload's "data" object. The result, error code and
 * message are always copied, and parse forwards to parseFileList.
 */
package com.mivaro.netdisk.core.parsing.composite;

import android.content.Context;

import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.AppVersion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileListParser extends BaseLoader {

    public FileListParser(Context context, BaseRequest dataRequest) {
        super(context, dataRequest);
    }
    public ApiResponse parseFileList(String result, String errorCode, String message, String payload) throws RequestException {
        try {
            ApiResponse response = new ApiResponse();
            response.setResult(result);
            response.setErrorCode(errorCode);
            response.setMessage(message);
            if (payload != null) {
                JSONObject jsonObject = new JSONObject(payload);
                // Both keys are required: a missing "data" or "files" throws JSONException, which
                // becomes the "jsonparser" RequestException, so no partial list is returned.
                JSONArray array = jsonObject.getJSONObject("data").getJSONArray("files");
                AppVersion dItem;
                List<AppVersion> list = new ArrayList<>();
                // Order is kept, so element i of the array becomes element i of the list. An empty
                // array yields an empty list rather than no payload.
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not a JSON object makes getJSONObject throw, and the
                    // whole parse fails.
                    dItem = new AppVersion(array.getJSONObject(i));
                    list.add(dItem);
                }
                response.setPayload(list);
            }
            return response;
        } catch (JSONException e) {
            throw new RequestException("jsonparser");
        }
    }

    @Override
    public Object parse(String result, String errorCode, String message, String payload) throws RequestException {
        return parseFileList(result,errorCode,message,payload);
    }
}
