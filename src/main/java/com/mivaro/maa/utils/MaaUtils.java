package com.mivaro.maa.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.core.MaaManager;

import java.net.URL;

/**
 * WebView 的加载是否经过本地 DNS 代理
 */
public class MaaUtils {
	public static boolean checkWebView(WebView webView, String url) {
		try {
			String host = new URL(url).getHost();
			return MaaManager.shouldUseDns(host) && !TextUtils.isEmpty(MaaConfig.getProxyHost());
		} catch (Exception e) {
			return false;
		}
	}
}
