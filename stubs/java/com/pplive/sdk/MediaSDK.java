package com.pplive.sdk;

/**
 * Stand-in for the PPTV media SDK (an outside native video SDK that no registry serves). The real
 * SDK runs a local play server; getPort answers its port. Here the port is read from the system
 * property "pplive.sdk.port" (set to the stand-in server's port by whoever starts the app), 0 when
 * it is not set.
 */
public class MediaSDK {
	public static short getPort(String type) {
		return Short.parseShort(System.getProperty("pplive.sdk.port", "0"));
	}
}
