package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: this app sends a message to a chat or to the
 * timeline.
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
