/*
 * A BaseRequest for calls whose reply body is not needed: parseResponse returns at once without
 * reading the stream or using the block size.
 */
package com.mivaro.netdisk.core.download;

import java.io.InputStream;

import com.mivaro.netdisk.core.network.BaseRequest;

public class DiscardResponseHandler extends BaseRequest {

    /*  ------------------- 构造方法 ----------------------  */
    public DiscardResponseHandler(String url) {
        super(url);
    }

    /*  ------------------- 方法 ----------------------  */
    // 忽略响应内容
    @Override
    public void parseResponse(InputStream respStream, int blockSize) {
        return;
    }

}
