package com.mivaro.maa;

import java.util.Collection;
import java.util.HashSet;

/**
 * DNS 加速的开关和参数。本地代理由本地库提供，这个构建不加载本地库，所以 DNS 加速默认关闭
 */
public class MaaConfig {
	public static boolean enabled = false;
	public static boolean dnsEnabled = false;
	public static MaaMode mode = MaaMode.CLOSE;
	// 抽样记录加速效果的域名
	public static Collection<String> sampleHosts = new HashSet<String>();
	// 抽样域名走代理/直连时记入 maaFast 的值
	public static int proxyFast = 1;
	public static int directFast = 0;
	public static int proxyPort = 0;
	// 本地代理启动后的地址，未启动时为 null
	private static String proxyHost = null;

	public static String getProxyHost() {
		return proxyHost;
	}
}
