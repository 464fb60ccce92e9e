package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.StandInServer.CLOUD_V2;
import static stubs.server.StandInServer.PASSPORT;

import java.util.Map;

/**
 * Account endpoints: passport login/logout, cloud logon, space, register, upgrade, captcha and the
 * package download. Shapes follow LogonResultParser, UserInfoParser, ItemParser, QuotaParser,
 * EmptyParser and core.loader.RegisterLoader.
 */
final class AccountApi {
	private static final String EXPIRED = "=; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";

	private AccountApi() {
	}

	static void install(StandInServer s) {
		s.on(PASSPORT + "login", AccountApi::login);
		s.on(PASSPORT + "logout", AccountApi::logout);
		s.on(CLOUD_V2 + "login/logon", AccountApi::logon);
		s.on(CLOUD_V2 + "login/space", AccountApi::space);
		s.on(CLOUD_V2 + "version/upgrade", AccountApi::upgrade);
		s.on(CLOUD_V2 + "regist/vcsms", AccountApi::sendSms);
		s.on(CLOUD_V2 + "regist/check", AccountApi::checkSms);
		s.on(CLOUD_V2 + "regist", AccountApi::register);
		s.on("/vcs/imageCode.htm", AccountApi::captcha);
		s.on("/download", AccountApi::download);
	}

	/** The UserInfo object as UserInfo(JSONObject) reads it. */
	static Map<String, Object> userInfo(StandInServer s, Account a, String sessionId) {
		return obj("uid", a.uid, "active", a.active, "phoneNum", a.phone, "rootId", "" + a.rootId,
				"userId", a.userId, "boxId", "" + a.boxId, "nickName", a.nickName, "sessionId", sessionId,
				"totalUsedSpace", "" + s.usedSpace(a), "totalSpace", "" + a.quota, "headPortrait", a.headPortrait,
				"signature", a.signature, "isHavaBoxPwd", a.boxPassword != null, "SmsCount", "" + a.smsCount,
				"SyncFolderId", "" + a.syncFolderId, "contactCount", "" + a.contactCount,
				"relatedFlag", a.relatedFlag);
	}

	/**
	 * Passport login (46), POST form username, password[, verifyCode, uuid]. Success sets the
	 * authId/secureToken cookies; errors are a body with errorCode (the parser reads it there).
	 */
	static void login(Call c) {
		StandInServer s = c.server;
		// a failed login ends the session the request still carried, so the app never mistakes
		// old cookies for a new logon
		s.closeSession(c.cookies.get("authId"));
		Account a = c.param("username") == null ? null : s.account(c.param("username"));
		if (a == null) {
			failed(c, obj("errorCode", "E4700440", "msg", "您输入的账号不存在，请重新输入！"));
			return;
		}
		if (a.failures >= s.maxTries) {
			failed(c, obj("errorCode", "lockedBySystem", "msg", "您的账号已被锁定，请通过找回密码进行解锁，或联系客服4000-000-000。"));
			return;
		}
		if (a.failures >= s.captchaAfter) {
			String uuid = c.param("uuid");
			String expected = uuid == null ? null : s.captchas.remove(uuid);
			String code = c.param("verifyCode");
			if (expected == null || code == null || !expected.equalsIgnoreCase(code.trim())) {
				failed(c, obj("errorCode", "badVerifyCode", "needVerifyCode", true, "msg", "输入的验证码错误，请重新输入！"));
				return;
			}
		}
		if (!a.password.equals(c.param("password"))) {
			a.failures++;
			int remain = Math.max(0, s.maxTries - a.failures);
			if (remain == 0)
				failed(c, obj("errorCode", "lockedBySystem", "msg", "您的账号已被锁定，请通过找回密码进行解锁，或联系客服4000-000-000。"));
			else
				failed(c, obj("errorCode", "badPassword.msg2", "remainTimes", remain,
						"needVerifyCode", a.failures >= s.captchaAfter,
						"msg", "用户名或密码输入错误，您还有" + remain + "次输入机会。"));
			return;
		}
		a.failures = 0;
		String[] t = s.openSession(a);
		c.header("Set-Cookie", "authId=" + t[0] + "; Path=/");
		c.header("Set-Cookie", "secureToken=" + t[1] + "; Path=/");
		if (s.logonSuccessHeader) {
			c.header("Logon-Success", "true");
			c.data(userInfo(s, a, t[0]));
		} else {
			c.data(obj());
		}
	}

	private static void failed(Call c, Map<String, Object> body) {
		if (c.cookies.containsKey("authId")) {
			c.header("Set-Cookie", "authId" + EXPIRED);
			c.header("Set-Cookie", "secureToken" + EXPIRED);
		}
		c.json(body);
	}

	/** Passport logout (20), GET: ends the session and expires the cookies. */
	static void logout(Call c) {
		c.server.closeSession(c.cookies.get("authId"));
		c.header("Set-Cookie", "authId" + EXPIRED);
		c.header("Set-Cookie", "secureToken" + EXPIRED);
		c.data(obj());
	}

	/** Cloud logon (1), GET login/logon/{model}/{ver}/{os}/{user}/{logonType}: the session's user. */
	static void logon(Call c) {
		Account a = c.signedIn();
		if (a != null)
			c.data(userInfo(c.server, a, c.cookies.get("authId")));
	}

	/** login/space (3), GET: sizes in bytes, as strings. */
	static void space(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		long used = c.server.usedSpace(a);
		c.data(obj("initialSize", "" + a.quota, "currentSize", "" + a.quota, "usedSize", "" + used,
				"freeDisk", "" + Math.max(0, a.quota - used)));
	}

	/** version/upgrade (19), POST form platform, sysVersion, panVersion. */
	static void upgrade(Call c) {
		StandInServer s = c.server;
		String current = c.param("panVersion");
		if (s.offeredVersion == null || (current != null && compare(s.offeredVersion, current) <= 0)) {
			c.data(obj("upgrade", "N"));
			return;
		}
		c.data(obj("upgrade", "Y", "version", obj("id", "1", "platform", "Android", "requiredSysVersion", "2.2",
				"supportSysVersion", "2.2", "currentVersion", s.offeredVersion, "isForce", s.offeredForce ? "Y" : "N",
				"downloadUrl", s.packageUrl(), "updateDesc", s.offeredDesc)));
	}

	/** Compares dotted versions by number: "1.10" > "1.9". */
	static int compare(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	/** GET download/netdisk-{version}.apk: the offered package. */
	static void download(Call c) {
		StandInServer s = c.server;
		if (s.offeredVersion != null && c.path.equals("/download/netdisk-" + s.offeredVersion + ".apk"))
			c.bytes("application/vnd.android.package-archive", s.offeredPackage);
		else
			c.status(404);
	}

	/** GET vcs/imageCode.htm?uuid=..&yys=..: a PNG showing a 4-digit code kept for the uuid. */
	static void captcha(Call c) throws Exception {
		StandInServer s = c.server;
		String code = s.digits(4);
		if (c.param("uuid") != null)
			s.captchas.put(c.param("uuid"), code);
		s.lastCaptcha = code;
		c.bytes("image/png", Captcha.png(code));
	}

	private static void result(Call c, String errorCode, String msg) {
		if (errorCode == null)
			c.json(obj("result", "0", "msg", msg));
		else
			c.json(obj("result", "1", "errorCode", errorCode, "msg", msg));
	}

	/** The error of a phone number that can't register, or null. */
	private static String phoneError(Call c, String phone) {
		if (phone == null || !phone.matches("1\\d{10}"))
			return "请输入正确的手机号码";
		if (c.server.account(phone) != null)
			return "该手机号码已注册";
		return null;
	}

	/** regist/vcsms/{phone} (41), GET: issues a 6-digit code to the phone. */
	static void sendSms(Call c) {
		String[] t = c.tail(CLOUD_V2 + "regist/vcsms");
		String phone = t.length > 0 ? t[0] : null;
		String err = phoneError(c, phone);
		if (err != null) {
			result(c, "pan_regist_phone_e", err);
			return;
		}
		c.server.smsCodes.put(phone, c.server.digits(6));
		result(c, null, "验证码已发送");
	}

	/** regist/check/{phone}/{code} (42), GET. */
	static void checkSms(Call c) {
		String[] t = c.tail(CLOUD_V2 + "regist/check");
		String expected = t.length > 1 ? c.server.smsCodes.get(t[0]) : null;
		if (expected == null || !expected.equals(t[1]))
			result(c, "pan_regist_code_e", "验证码错误，请重新输入");
		else
			result(c, null, "验证通过");
	}

	/** regist (43), POST form phonenum, pwd, channelid, code: creates the account. */
	static void register(Call c) {
		String phone = c.param("phonenum");
		String pwd = c.param("pwd");
		String err = phoneError(c, phone);
		if (err != null) {
			result(c, "pan_regist_phone_e", err);
			return;
		}
		String expected = c.server.smsCodes.get(phone);
		if (expected == null || !expected.equals(c.param("code"))) {
			result(c, "pan_regist_code_e", "验证码错误，请重新输入");
			return;
		}
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
			result(c, "pan_regist_pwd_e", "密码长度须为6-20位");
			return;
		}
		c.server.smsCodes.remove(phone);
		c.server.addAccount(phone, pwd);
		result(c, null, "注册成功");
	}
}
