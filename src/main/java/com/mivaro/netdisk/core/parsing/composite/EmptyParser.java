/*
 * Builds an ApiResponse from the result, error code and message only, for responses whose body is
 * not needed. The payload argument is ignored, and parse never throws.
 */
package com.mivaro.netdisk.core.parsing.composite;

import android.content.Context;

import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.model.ApiResponse;

public class EmptyParser extends BaseLoader {

    public EmptyParser(Context context, BaseRequest dataRequest) {
        super(context, dataRequest);
    }
    public ApiResponse parseEmpty(String result, String errorCode, String message, String payload){
        ApiResponse response = new ApiResponse();
        response.setResult(result);
        response.setErrorCode(errorCode);
        response.setMessage(message);
        return response;
    }

    @Override
    public Object parse(String result, String errorCode, String message, String payload) {
        return parseEmpty(result,errorCode,message,payload);
    }
}
