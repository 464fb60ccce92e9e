/*
 * Static checks for registration input. A phone number must be 11 digits starting with 1. A
 * password must be 6 to 20 characters with no spaces and must mix at least two character classes.
 */
package com.mivaro.netdisk.ui.register;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册验证工具
 */
public final class RegisterValidator {

    /**
     * 校验手机号是否合法
     * 
     * @param phoneNumber 手机号码
     * @return 是否合法
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Matches the whole string: "13800000000" passes, while "23800000000" or any 12-digit
        // number fails. Callers in this package check for empty input before calling.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * 校验密码是否合法
     * 密码长度为6到20位，不含空格，且必须包含字母、特殊字符、数字中的至少两种
     * 
     * @param password 密码
     * @return 是否合法
     */
    public static boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password) || password.contains(" ")) {
            return false;
        }
        // Each class found adds one point: "abc123" scores 2 and passes, "abcdef" scores 1 and
        // fails, and "abc!12" scores 3.
        int passScore = 0;
        int length = password.length();
        if (length < 6 || length > 20) {
            return false;
        }
        Matcher numberMatcher = Pattern.compile("\\d").matcher(password); // 是否包含数字
        if (numberMatcher.find()) {
            passScore++;
        }

        numberMatcher = Pattern.compile("[a-zA-Z]").matcher(password); // 是否包含字母
        if (numberMatcher.find()) {
            passScore++;
        }

        // Only these characters count as special; others that PasswordKeyListener lets through,
        // such as "_" or "~", add no point.
        numberMatcher = Pattern.compile("[-.!@#$%^&*()+?]").matcher(password); // 是否包含特殊字符
        if (numberMatcher.find()) {
            passScore++;
        }

        return passScore >= 2;
    }
}
