package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: hands out the recording StandInWXAPI.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI();
	}
}
