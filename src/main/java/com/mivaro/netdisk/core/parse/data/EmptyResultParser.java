/*
 * Builds an ApiResponse from only the result, error code and message. It ignores content entirely,
 * so it neither parses JSON nor throws RequestException; parse delegates to parseResponse.
 */
package com.mivaro.netdisk.core.parse.data;

import android.content.Context;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.loader.BaseLoader;
import com.mivaro.netdisk.model.ApiResponse;

/**
 * 空数据解析
 */
public class EmptyResultParser extends BaseLoader {

    public EmptyResultParser(Context context, BaseRequest request) {
        super(context, request);
    }

    @Override
    public Object parse(String result, String errorCode, String message, String content) {
        return parseResponse(result, errorCode, message, content);
    }

    /**
     * content is accepted only to match the parse signature. Payload, count and completeness are
     * never set.
     */
    public ApiResponse parseResponse(String result, String errorCode, String message, String content) {
        ApiResponse response = new ApiResponse();

        response.setResult(result);
        response.setErrorCode(errorCode);
        response.setMessage(message);
        return response;
    }
}
