package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.StandInServer.CLOUD_V2;

/**
 * Safe-box endpoints: set the password (16), log on to the box (17), and the password reset by
 * SMS: the bound phone (47), send a code (48), check it (49), set the new password (50). 16 and 17
 * are read by EmptyResultParser (errors in the SNRetCode header, messages from the app's
 * ErrorMessages); 47-50 by InfoParser, which reads result, errorCode, msg and data from the body.
 * The box folder itself lists and moves through the file endpoints (Account.boxId).
 */
final class BoxApi {
	private BoxApi() {
	}

	static void install(StandInServer s) {
		s.on(CLOUD_V2 + "box/setpwd", BoxApi::setPwd);
		s.on(CLOUD_V2 + "box/login", BoxApi::login);
		s.on(CLOUD_V2 + "box/bind", BoxApi::bind);
		s.on(CLOUD_V2 + "box/scode", BoxApi::sendCode);
		s.on(CLOUD_V2 + "box/ckcode", BoxApi::checkCode);
		s.on(CLOUD_V2 + "box/reset", BoxApi::reset);
	}

	/** A box password: 1 to 20 characters, no spaces. */
	private static boolean valid(String pwd) {
		return pwd != null && pwd.length() > 0 && pwd.length() <= 20 && !pwd.contains(" ");
	}

	/** box/setpwd (16), POST form pwd: the first password; refused once one is set. */
	static void setPwd(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		String pwd = c.param("pwd");
		if (a.boxPassword != null)
			c.retCode("pan_safeboxOpt_0011_e");
		else if (!valid(pwd))
			c.retCode("pan_safeboxOpt_0000_e");
		else {
			a.boxPassword = pwd;
			c.data(obj());
		}
	}

	/** box/login (17), POST form pwd. */
	static void login(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		if (a.boxPassword == null)
			c.retCode("pan_safeboxOpt_0002_e");
		else if (!a.boxPassword.equals(c.param("pwd")))
			c.retCode("pan_safeboxOpt_0004_e");
		else
			c.data(obj());
	}

	/** The InfoParser body: result "0" with data, or "1" with errorCode and msg. */
	private static void info(Call c, String errorCode, String msg, Object data) {
		c.json(obj("result", errorCode == null ? "0" : "1", "errorCode", errorCode == null ? "" : errorCode,
				"msg", msg, "data", data));
	}

	/** The session's account with a bound phone; otherwise the error body is sent and null returned. */
	private static Account boundAccount(Call c) {
		Account a = c.account();
		if (a == null)
			info(c, "pan_interceptor_0000_e", "", obj());
		else if (a.phone == null || a.phone.isEmpty())
			info(c, "F009", "您还未绑定手机", obj());
		else
			return a;
		return null;
	}

	/** box/bind (47), GET: the bound phone number, F009 when none. */
	static void bind(Call c) {
		Account a = boundAccount(c);
		if (a != null)
			info(c, null, "", obj("phonenum", a.phone));
	}

	/** box/scode (48), GET: sends a new 6-digit code to the bound phone. */
	static void sendCode(Call c) {
		Account a = boundAccount(c);
		if (a != null) {
			a.boxCode = c.server.digits(6);
			info(c, null, "验证码已发送", obj());
		}
	}

	private static boolean codeMatches(Account a, String code) {
		return a.boxCode != null && a.boxCode.equals(code);
	}

	/** box/ckcode (49), POST form code. */
	static void checkCode(Call c) {
		Account a = boundAccount(c);
		if (a == null)
			return;
		if (codeMatches(a, c.param("code")))
			info(c, null, "", obj());
		else
			info(c, "pan_safeboxOpt_0010_e", "校验码错误，请重试！", obj());
	}

	/** box/reset (50), POST form code, pwd: the code again, then the new password; the code is used up. */
	static void reset(Call c) {
		Account a = boundAccount(c);
		if (a == null)
			return;
		String pwd = c.param("pwd");
		if (!codeMatches(a, c.param("code")))
			info(c, "pan_safeboxOpt_0010_e", "校验码错误，请重试！", obj());
		else if (!valid(pwd))
			info(c, "pan_safeboxOpt_0003_e", "对不起，修改密码失败，请重试", obj());
		else {
			a.boxPassword = pwd;
			a.boxCode = null;
			info(c, null, "", obj());
		}
	}
}
