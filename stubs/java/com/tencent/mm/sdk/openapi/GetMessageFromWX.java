package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: the messaging app asks this app for a message
 * (Req, from the intent's extras) and gets it back (Resp).
 */
public class GetMessageFromWX {

	public static class Req extends BaseReq {

		public Req(Bundle bundle) {
			transaction = bundle.getString(StandInWXAPI.EXTRA_TRANSACTION);
		}

		@Override
		public int getType() {
			return 3;
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return 3;
		}
	}
}
