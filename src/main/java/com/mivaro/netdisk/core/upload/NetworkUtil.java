/*
 * Classifies the device's active connection as an integer code and turns that code into a display
 * label. getNetworkType2 asks ConnectivityManager for the active network. For a mobile link it
 * combines the APN name from getExtraInfo with is3GNetwork's TelephonyManager check to pick a
 * code. getNetworkName maps that code to a Chinese label, and any failure falls back to code 17.
 */
package com.mivaro.netdisk.core.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 与网络有关的常用静态函数、属性定义
 */
public class NetworkUtil {
	/** 首选APN的内容地址 */
	public static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	/** 最大文件大小，2G */
	public static long maxFileSize = 2147483648L;

	/** 最大重试次数 */
	public static int maxRetryCount = 3;

	/**
	 * 取得当前网络类型
	 * @param context
	 * @return
	 */
	public static String getNetworkName(Context context) {
		// Any code without a case keeps the default label, the same one used for 17.
		int intNetworkType = NetworkUtil.getNetworkType2(context);

		String netType = "其它网络";
		int netno = intNetworkType;
		switch (netno) {
		case 0:
			netType = "无网络";
			break;
		case 4:
			netType = "wifi";
			break;
		case 5:
			netType = "电信3G";
			break;
		case 6:
			netType = "电信3G";
			break;
		case 7:
			netType = "电信2G";
			break;
		case 8:
			netType = "电信2G";
			break;
		case 9:
			netType = "移动3G";
			break;
		case 10:
			netType = "移动3G";
			break;
		case 11:
			netType = "移动2G";
			break;
		case 12:
			netType = "移动2G";
			break;
		case 13:
			netType = "联通3G";
			break;
		case 14:
			netType = "联通3G";
			break;
		case 15:
			netType = "联通2G";
			break;
		case 16:
			netType = "联通2G";
			break;
		case 17:
			netType = "其它网络";
			break;
		default:
			break;
		}
		return netType;
	}
	
	/**
	 * Returns 0 when there is no usable network, 4 for Wi-Fi, 9 to 16 for a recognised mobile APN,
	 * and 17 otherwise, including other connection types and any exception. For example, APN
	 * "CMNET" on an HSDPA link is lowercased to "cmnet", is3g is true, the result is 10, and
	 * getNetworkName shows it as "移动3G".
	 */
	public static int getNetworkType2(Context context) {
		int netType = 17;// 其它网络
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network, and isAvailable false means the
			// network exists but cannot connect; both give 0.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				netType = 0;// 无网络
			} else {
				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					return 4;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					boolean is3g = is3GNetwork(context);
					// For a mobile network the extra info carries the APN name, which is compared
					// after lowercasing.
					String netMode = networkInfo.getExtraInfo();
					Log.i("", "==================netmode:" + netMode);
					if (netMode != null) {
						// 通过apn名称判断运营商及接入方式
						netMode = netMode.toLowerCase();
						// Each recognised APN has a pair of codes and is3g picks between them; for
						// example, cmwap gives 9 when is3g is true and 11 otherwise.
						if (netMode.equals("cmwap")) {
							netType = is3g ? 9 : 11;
						} else if (netMode.equals("cmnet")) {
							netType = is3g ? 10 : 12;
						} else if (netMode.equals("3gnet")
								|| netMode.equals("uninet")) {
							netType = is3g ? 14 : 16;
						} else if (netMode.equals("3gwap")
								|| netMode.equals("uniwap")) {
							netType = is3g ? 13 : 15;
						} else {
							netType = 17;
						}
					} else {
						netType = 17;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logDebug("UploadUtil", e.getMessage());
			e.printStackTrace();
			// Any exception, such as a missing system service, yields 17.
			netType = 17;
		}
		return netType;
	}
	
	/**
	 * Returns true for EVDO, HSPA variants, UMTS, eHRPD and LTE radio types. 1xRTT, CDMA, EDGE,
	 * GPRS and any unlisted type give false.
	 */
	private static boolean is3GNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean bln3G = false;

		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			bln3G = false;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			bln3G = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			bln3G = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			bln3G = false;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			bln3G = true;
			break;

		case TelephonyManager.NETWORK_TYPE_LTE:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			bln3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			bln3G = true;
			break;
		default:
			bln3G = false;
			break;
		}
		return bln3G;
	}


}
