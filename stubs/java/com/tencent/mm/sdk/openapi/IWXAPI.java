package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: this app only talks to that other app through
 * these calls. Nothing leaves the process; StandInWXAPI records what the app sends.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/**
	 * Hands the request or response carried by an intent from the messaging app to the handler.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	boolean sendResp(BaseResp resp);
}
