/*
 * Validates user input for login and registration. Passwords are checked by length and allowed
 * characters, text by encoded byte length, phone numbers and email-style account names by regular
 * expressions, and verification codes by non-emptiness. The password and text checks return one of
 * the PASSWORD_* codes, while the phone and code checks return booleans. encodeBYMD5 hashes a
 * string with MD5 into uppercase hex through byteArrayToHexString, byteToHexString and the
 * hexDigits table. All methods are static and share no mutable state.
 */
package com.mivaro.sync.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompareWith {

	/** 密码正常 */
	public static final int PASSWORD_NORMAL = 0;
	/** 密码为空 */
	public static final int PASSWORD_NULL = 1;
	/** 密码太短 */
	public static final int PASSWORD_SHORT = 2;
	/** 密码太长 */
	public static final int PASSWORD_LONG = 3;
	/** 密码字符非法 */
	public static final int PASSWORD_ILLEGAL = 4;
	/** 密码过于简单 */
	public static final int PASSWORD_EASY = 5;
	/** 密码包含中文 */
	public static final int PASSWORD_WITHCN = 6;

	/**
	 * 验证登陆密码
	 *
	 * @param buffer
	 *            密码字符串
	 * @return 规则： 1.6~12位； 2.只能是数字和字母
	 */
	public static int checkPassword(String buffer) {
		// Checks run in the order null, length 6 to 12, then character class, and the first
		// failure wins: "abc12" gives PASSWORD_SHORT, "abc12_" gives PASSWORD_ILLEGAL and "abc123"
		// gives PASSWORD_NORMAL.
		int rValue = PASSWORD_NORMAL;
		if (null == buffer) {
			rValue = PASSWORD_NULL;
		} else {
			int len = buffer.length();
			if (len < 6) {
				rValue = PASSWORD_SHORT;
			} else if (len > 12) {
				rValue = PASSWORD_LONG;
			} else {
				for (int i = 0; i < len; i++) {
					char c = buffer.charAt(i);
					if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
						rValue = PASSWORD_ILLEGAL;
						break;
					}
				}
			}
		}

		return rValue;
	}

	/**
	 * 验证登陆密码（手机类型使用）
	 *
	 * @param buffer
	 *            密码字符串
	 * @return 规则： 1.6~20个字符 2.必须是可见字符
	 */
	public static int checkLogonPassword(String buffer) {
		int rValue = PASSWORD_NORMAL;
		if (null == buffer) {
			rValue = PASSWORD_NULL;
		} else {
			int len = buffer.length();
			if (len < 6) {
				rValue = PASSWORD_SHORT;
			} else if (len > 20) {
				rValue = PASSWORD_LONG;
			} else {
				for (int i = 0; i < len; i++) {
					char c = buffer.charAt(i);

					// '!' to '~' is the printable ASCII range, so spaces, control characters and
					// any non-ASCII character make the password PASSWORD_ILLEGAL.
					if (c < '!' || c > '~') {
						if (c == '-' || c == '_') {
							continue;
						}
						rValue = PASSWORD_ILLEGAL;
						break;
					}
				}
			}
		}

		return rValue;
	}

	/**
	 * 校验注册密码
	 *
	 * @param buffer
	 * @return 规则：密码为6到20个字符，由字母，字符，数字三种中的两种构成
	 */
	public static int checkRegisterPassword(String buffer) {
		int rValue = PASSWORD_NULL;
		if (null != buffer) {
			Pattern pattern = null;
			Matcher matcher = null;
			int len = buffer.length();
			if (len < 6) {
				// 密码长度不小于六位
				return PASSWORD_SHORT;
			} else if (len > 20) {
				// 密码长度不大于20位
				return PASSWORD_LONG;
			} else {
				// 判断字符串中是否有中文，有着返回PASSWORD_WITHCN
				pattern = Pattern.compile("[\u3e00-\u9fa5]");
				matcher = pattern.matcher(buffer);
				if (matcher.find()) {
					return PASSWORD_WITHCN;
				}
				// length counts how many character categories appear: digits, ASCII letters, the
				// listed ASCII symbols, and the full-width comma or full stop. Each category adds
				// at most one, however often it occurs, so "abcdef" scores 1 and is PASSWORD_EASY
				// while "abc123" scores 2; a character in none of the categories, such as '_',
				// adds nothing.
				int length = 0;
				pattern = Pattern.compile("\\d");
				matcher = pattern.matcher(buffer);
				// 判断字符串中是否有数字
				if (matcher.find()) {
					length++;
				}
				pattern = Pattern.compile("[a-zA-Z]");
				matcher = pattern.matcher(buffer);
				// 判断字符串中是否有字母
				if (matcher.find()) {
					length++;
				}
				pattern = Pattern.compile("[-,~.!@#$%^&*()+?><]");
				matcher = pattern.matcher(buffer);
				// 判断字符串中是否有符号
				if (matcher.find()) {
					length++;
				}
				pattern = Pattern.compile("[，。]");
				matcher = pattern.matcher(buffer);
				// 判断字符串中是否有中文符号
				if (matcher.find()) {
					length++;
				}
				if (length < 2) { // 过于简单的密码包含一个上诉的字符
					return PASSWORD_EASY;
				}
				return PASSWORD_NORMAL;
			}
		}
		return rValue;
	}

	/**
	 * 检查文本长度
	 *
	 * @param buffer
	 *            文本字符串
	 * @param len
	 *            检测长度
	 * @return 为空返回PASSWORD_NULL；gb2312字节数超过len且字符数不超过len时返回PASSWORD_LONG；否则返回PASSWORD_NORMAL
	 */
	public static int checkTextLen(String buffer, int len) {
		int iReturn;
		if (null == buffer) {
			iReturn = PASSWORD_NULL;
		} else {
			if (len == 0)
				len = 1;
			byte[] nLength = new byte[200];
			try {
				nLength = buffer.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				GlobalTool.printLogE(e.toString());
			}
			// The byte count uses gb2312, where a Chinese character takes two bytes, and
			// PASSWORD_LONG results only when the bytes exceed len but the character count does
			// not. With len 4, "你好啊" has 3 characters and 6 bytes and gives PASSWORD_LONG, while
			// "abcdef" has 6 of each and gives PASSWORD_NORMAL. If gb2312 is unsupported, the
			// 200-byte placeholder stays and the byte count is taken as 200.
			if ((len < nLength.length)) {
				if (buffer.length() > len) {
					iReturn = PASSWORD_NORMAL;
				} else {
					iReturn = PASSWORD_LONG;
				}
			} else {
				iReturn = PASSWORD_NORMAL;
			}
		}
		return iReturn;
	}

	/**
	 * 验证码不为空
	 *
	 * @param validationCode
	 * @return True is not empty.
	 */
	public static boolean checkVerificationCode(String validationCode) {
		return !TextUtils.isEmpty(validationCode);
	}

	/**
	 *
	 * 所有手机号验证 条件：以1开头的11位数字
	 *
	 * @param str
	 * @return true 符合
	 */
	public static boolean checkPhoneNumber(String str) {
		// str must be non-null. Longer input is cut to its last 11 characters, so "+8613812345678"
		// is matched as "13812345678".
		if (str.length() > 11) {
			str = str.substring(str.length() - 11, str.length());
		} else if (str.length() < 11) {
			return false;
		}
		// The pattern accepts 11 digits starting with 13, with 15 followed by any digit but 4, or
		// with 18 followed by 0, 2, 3 or 5 to 9.
		Pattern phonePattern = Pattern
				.compile("(^((13[0-9])|(15[^4,\\D])|(18[0,2,3,5-9]))\\d{8}$)");
		return phonePattern.matcher(str).find();
	}
	/**
	 * 校验手机号
	 * @param phoneNumber
	 * @return
	 */
	public static boolean checkPhoneNumberByType(String phoneNumber) {
	// Only the shape is checked, not the digits. After spaces and dashes are removed, a "+861"
	// number must be exactly 14 characters and a "1" number exactly 11: "+86 138-1234-5678"
	// becomes "+8613812345678" and passes, and null or empty input returns false.
	if (!TextUtils.isEmpty(phoneNumber)) {
		phoneNumber = phoneNumber.replace(" ", "");
		phoneNumber = phoneNumber.replace("-", "");
		if (phoneNumber.length() >= 11) {
			if (phoneNumber.startsWith("+861")) { // 尝试判断国内手机号
			if (phoneNumber.length() == 14) {
				return true;
			} else {
				return false;
			}
		} else if (phoneNumber.startsWith("1")) {
			if (phoneNumber.length() == 11) {
				return true;
			}
		}
		return false;
		}
	}
		return false;
	}

	/**
	 * md5加密,用于密码等验证信息
	 *
	 * @param str
	 *            待加密字符串
	 * @return 转成大写的结果，str为空或加密失败时为null
	 */
	public static String encodeBYMD5(String str) {

		if (null == str) {
			return null;
		}
		MessageDigest messageDigest = null;
		String encodeStr = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the hash of non-ASCII text depends
			// on it.
			messageDigest.update(str.getBytes());
			// byteToHexString builds lowercase hex, which is then uppercased, so the result is
			// always 32 uppercase hex characters.
			encodeStr = byteArrayToHexString(messageDigest.digest()).toUpperCase(); // 转成大写
		} catch (NoSuchAlgorithmException e) {
			GlobalTool.printLog(" ExceptionFileName : "+Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "+Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		return encodeStr;
	}

	/**
	 * 转MD5码
	 *
	 * @param b
	 * @return
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		// Adding 256 maps a negative byte to its unsigned value: for byte -1, n is 255, d1 = 15
		// and d2 = 15, giving "ff".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return new StringBuilder(String.valueOf(hexDigits[d1]))
				.append(hexDigits[d2]).toString();
	}

	/** 全局数组 */
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 登录手机号校验
	 * @param str
	 * @return
	 */
	public static boolean logincheckPhoneNumber(String str) {
		// The trim and the length check apply only without "@". Email input therefore reaches the
		// pattern at full length, while phone input is cut to its last 11 characters as in
		// checkPhoneNumber.
		if (!str.contains("@") && str.length() > 11) {
			str = str.substring(str.length() - 11, str.length());
		} else if (!str.contains("@") && str.length() < 11) {
			return false;
		}
		// The first alternative is the phone rule of checkPhoneNumber. The second accepts letters,
		// digits, '_', '-' or '.', then '@', then either dotted domain labels or a bracketed
		// numeric prefix, ending in 2 to 4 letters or 1 to 3 digits.
		Pattern phonePattern = Pattern
				.compile("(^((13[0-9])|(15[^4,\\D])|(18[0,2,3,5-9]))\\d{8}$)"
						+ "|(^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|"
						+ "(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$)");
		return phonePattern.matcher(str).find();
	}

	/**
	 * 重新输入登录邮箱+手机验证
	 *
	 * @param str
	 * @return
	 */
	public static boolean mLogincheckPhoneNumber(String str) {
		if (!str.contains("@") && str.length() > 11) {
			str = str.substring(str.length() - 11, str.length());
		} else if (!str.contains("@") && str.length() < 11) {
			return false;
		}
		// The phone rule matches logincheckPhoneNumber, but the email alternative must end in one
		// or two dot-separated parts of 2 or 3 characters, such as ".com" or ".com.cn".
		Pattern phonePattern = Pattern
				.compile("(^((13[0-9])|(15[^4,\\D])|(18[0,2,3,5-9]))\\d{8}$)"
						+ "|(^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-]|\\.)+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$)");
		return phonePattern.matcher(str).find();
	}

}
