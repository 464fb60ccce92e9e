package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.loader2.LoginLoader;
import com.mivaro.netdisk.core.loader2.LogonLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.parse.account.LogonResultParser;
import com.mivaro.netdisk.core.parse.account.UserInfoParser;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.sync.model.SyncConfig;

/**
 * 用保存的账号同步登录（46 通行证登录，再 1 完成登录），在工作线程调用
 */
public class LogonHelper {
	public static final String ACTION_LOGON_RESULT = "com.mivaro.netdisk.action.LOGON_RESULT";
	public static final String EXTRA_LOGON_RESULT = "logon_result";
	public static final String EXTRA_LOGON_SOURCES = "logon_sources";
	public static final String EXTRA_LOGON_SOURCE = "logon_source";

	public static LogonResult autoLogon(Context context, boolean isToast) {
		AppPreferences settings = SuningNetDiskApplication.getInstance().getSettings();
		String username = settings.getUsername();
		String password = settings.getPassword();
		if (username == null || password == null) {
			return LogonResult.RESULT_ERROR;
		}
		Bundle args = new Bundle();
		args.putString("username", username);
		args.putString("password", password);
		args.putString("logonType", ToolUtils.getChannelCode(context, "BaiduMobAd_CHANNEL"));
		args.putString("mobilePattern", Build.MODEL.replaceAll(" ", ""));
		args.putString("mobileClientVersion", ToolUtils.getVersionName(context));
		args.putString("mobileSystemVersion", ToolUtils.getOsVersion(context));
		ApiResponse response;
		try {
			DefaultNetworkRequest request = LoginLoader.buildRequest(args);
			response = (ApiResponse) NetworkManager.getInstance().execute(request, new LogonResultParser(context, request));
			if (!response.isResultOk()) {
				String errorCode = response.getErrorCode();
				if (errorCode != null && !errorCode.equalsIgnoreCase("pan_passport_success")) {
					if (isToast) {
						ToastUtil.showToast(context, response.getMessage());
					}
					if (errorCode.equalsIgnoreCase("badVerifyCode")) {
						return LogonResult.VERIFY_ERROR;
					}
					return response.isVerifyCodeNeeded() ? LogonResult.NEED_VERIFY : LogonResult.RESULT_ERROR;
				}
				request = LogonLoader.buildRequest(args);
				response = (ApiResponse) NetworkManager.getInstance().execute(request, new UserInfoParser(context, request));
				if (!response.isResultOk()) {
					return LogonResult.RESULT_ERROR;
				}
			}
		} catch (RequestException e) {
			return LogonResult.NETWORK_ERROR;
		}
		UserInfo userInfo = (UserInfo) response.getPayload();
		if (!"1".equals(userInfo.getActive())) {
			return LogonResult.USER_UNACTIVE;
		}
		SyncConfig.setUserName(userInfo.getUserId());
		SuningNetDiskApplication.getInstance().setUserInfo(userInfo);
		SuningNetDiskApplication.getInstance().saveUserInfo(userInfo);
		return LogonResult.LOGON_SUCCESS;
	}
}
