package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Map;

/**
 * 从偏好设置 "cookies"（名称 → 值）恢复 cookie，没有保存时返回 null
 */
public class CookieStoreHelper {
	public static CookieStore restoreCookieStore(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		Map<String, ?> saved = prefs.getAll();
		if (saved.isEmpty()) {
			return null;
		}
		BasicCookieStore store = new BasicCookieStore();
		for (Map.Entry<String, ?> entry : saved.entrySet()) {
			store.addCookie(new BasicClientCookie(entry.getKey(), String.valueOf(entry.getValue())));
		}
		return store;
	}
}
