package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: receives what the messaging app sends.
 */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
