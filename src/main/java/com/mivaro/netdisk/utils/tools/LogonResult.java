package com.mivaro.netdisk.utils.tools;

/**
 * 自动登录的结果
 */
public enum LogonResult {
	LOGON_SUCCESS, NETWORK_ERROR, RESULT_ERROR, USER_UNACTIVE, NEED_VERIFY, VERIFY_ERROR
}
