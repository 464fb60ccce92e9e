package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: a request between the two apps.
 */
public abstract class BaseReq {
	public String transaction;

	/** 2 = send a message to the messaging app, 3 = the messaging app asks for a message **/
	public abstract int getType();
}
