package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: a response between the two apps.
 */
public abstract class BaseResp {
	public int errCode;
	public String transaction;

	public abstract int getType();

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}
}
