package com.mivaro.maa.core;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.log.MaaLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 决定哪些域名走 DNS 加速。加速只在 MaaConfig.enabled 与 dnsEnabled 都打开时对抽样域名生效；
 * 本地代理（HookUtils 的本地库）不在这个构建里，这里不启动它
 */
public class MaaManager {
	private static final String TAG = MaaManager.class.getSimpleName();
	private static final Set<String> dnsHosts = new HashSet<String>();

	public static void init() {
		MaaLog.log(TAG, "init enabled=" + MaaConfig.enabled + " dnsEnabled=" + MaaConfig.dnsEnabled);
		refresh();
	}

	/** 按当前配置重建加速域名表 **/
	public static synchronized void refresh() {
		dnsHosts.clear();
		if (MaaConfig.enabled && MaaConfig.dnsEnabled) {
			dnsHosts.addAll(MaaConfig.sampleHosts);
		}
	}

	public static synchronized boolean shouldUseDns(String host) {
		return MaaConfig.enabled && host != null && dnsHosts.contains(host);
	}
}
