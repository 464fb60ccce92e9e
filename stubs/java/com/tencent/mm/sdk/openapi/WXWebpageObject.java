package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the messaging app's (WeChat's) SDK: a web link to share.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
