/*
 * Keeps a fixed table that maps error keys to Chinese messages for users. The table is built once,
 * when the class loads, and read through one shared instance. The private constructor fills the
 * map by calling loadMessages, which registers each pair through addMessage, so keys are stored in
 * lowercase. getMessage then looks a key up exactly as it is passed. Callers get the instance from
 * getInstance and ask for messages by key, and receive null for any key not in the table.
 */
package com.mivaro.netdisk.prefs;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

	/**
	 * Maps lowercased keys to message text; only loadMessages fills it, through addMessage, during
	 * construction.
	 */
	private Map<String, String> messages;
	
	/**
	 * Created eagerly when the class initializes, so the table is fully loaded before getInstance
	 * can return it.
	 */
	private static ErrorMessages instance = new ErrorMessages();
	
	/**
	 * Private, so the instance field is the only way to reach the table; the map must exist before
	 * loadMessages runs, because addMessage writes into it.
	 */
	private ErrorMessages() {
		messages = new HashMap<String, String>();
		loadMessages();
	}
	
	/**
	 * Returns the same object on every call; nothing here creates it lazily or resets it.
	 */
	public static ErrorMessages getInstance() {
		return instance;
	}
	
	/**
	 * Does no case folding of its own, so a key must be passed in lowercase to match:
	 * getMessage("pan_fileopt_0001_e") finds its entry, while getMessage("pan_fileOpt_0001_e")
	 * returns null. A null key also returns null, since HashMap allows null lookups.
	 */
	public String getMessage(String key) {
		return messages.get(key);
	}
	
	/**
	 * Lowercases before storing, so a mixed-case key written below, such as E4700A40, is saved as
	 * e4700a40. If a key were added twice, only the later message would remain, because put
	 * replaces the earlier value; a null key would throw on toLowerCase.
	 */
	private void addMessage(String key, String message) {
		key = key.toLowerCase();
		messages.put(key, message);
	}
	
	/**
	 * Keys are grouped by prefix, and many codes share one text, so the mapping is many-to-one and
	 * a message does not identify a single key.
	 */
	private void loadMessages(){
		/**
		 * pan_fileOpt_xxxx_e
		 * 文件操作错误信息
		 */
		addMessage("pan_fileOpt_0001_e", "文件名已存在，请重新输入");
		addMessage("pan_fileOpt_0002_e", "文件移动失败");
		addMessage("pan_fileOpt_0003_e", "当前目录已存在相同文件名");
		addMessage("pan_fileOpt_0004_e", "文件删除失败");
		addMessage("pan_fileOpt_0005_e", "该文件不存在");
		addMessage("pan_fileOpt_0006_e", "彻底删除文件失败");
		addMessage("pan_fileOpt_0007_e", "彻底删除文件请求参数错误");
		addMessage("pan_fileOpt_0008_e", "还原已删除文件失败");
		addMessage("pan_fileOpt_0009_e", "还原已删除文件请求参数错误");
		addMessage("pan_fileOpt_0010_e", "清空回收站失败");
		addMessage("pan_fileOpt_0011_e", "清空回收站请求参数错误");
		addMessage("pan_fileOpt_0012_e", "删除失败，文件夹不存在");
		addMessage("pan_fileOpt_0013_e", "数据操作异常");
		addMessage("pan_fileOpt_0014_e", "请求参数错误");
		addMessage("pan_fileOpt_0015_e", "没有可供选择的文件夹");
		addMessage("pan_fileOpt_0016_e", "文件已存在");
		addMessage("pan_fileOpt_0017_e", "您的空间容量不足，无法继续上传文件");
		addMessage("pan_fileOpt_0018_e", "文件夹不属于当前用户");
		addMessage("pan_fileOpt_0019_e", "文件下载失败");
		addMessage("pan_fileOpt_0020_e", "文件搜索失败");
		
		/**
		 * pan_folderOpt_xxxx_e
		 * 文件夹操作错误信息
		 */
		addMessage("pan_folderOpt_0001_e", "用户名和文件夹ID错误");
		addMessage("pan_folderOpt_0002_e", "重命名文件夹失败");
		addMessage("pan_folderOpt_0003_e", "重命名文件夹请求参数错误");
		addMessage("pan_folderOpt_0004_e", "文件夹移动失败");
		addMessage("pan_folderOpt_0005_e", "文件夹移动失败,文件夹名称重复");
		addMessage("pan_folderOpt_0006_e", "文件夹移动请求参数错误");
		addMessage("pan_folderOpt_0007_e", "删除文件夹失败");
		addMessage("pan_folderOpt_0008_e", "删除文件夹请求参数错误");
		// Listed after 0008 but stored by key alone, so this order has no effect on lookups.
		addMessage("pan_folderOpt_0017_e", "系统文件夹不容许删除");
		addMessage("pan_folderOpt_0016_e", "系统文件夹不容许移动");
		addMessage("pan_folderOpt_0009_e", "彻底删除文件夹失败");
		addMessage("pan_folderOpt_0010_e", "还原已删除文件夹失败");
		addMessage("pan_folderOpt_0011_e", "还原已删除文件夹失败请求参数错误");
		addMessage("pan_folderOpt_0012_e", "彻底删除文件夹失败请求参数错误");
		addMessage("pan_folderOpt_0013_e", "新建文件夹失败，文件夹重名");
		addMessage("pan_folderOpt_0014_e", "新建文件夹参数错误");
		
		/**
		 * pan_safeboxOpt_xxxx_e
		 * 保险箱操作错误信息
		 */
		addMessage("pan_safeboxOpt_0000_e", "请求参数错误");
		addMessage("pan_safeboxOpt_0001_e", "用户不存在");
		addMessage("pan_safeboxOpt_0002_e", "无密码，需要初始化密码");
		addMessage("pan_safeboxOpt_0003_e", "对不起，修改密码失败，请重试");
		addMessage("pan_safeboxOpt_0004_e", "密码错误，请重试");
		addMessage("pan_safeboxOpt_0007_e", "对不起，发送校验码失败，请重试");
		addMessage("pan_safeboxOpt_0008_e", "校验码获取机会用完，请24小时后重试！");
		 addMessage("pan_safeboxOpt_0010_e", "校验码错误，请重试！");
		addMessage("pan_safeboxOpt_0011_e", "保险箱已经存在密码，不能设置初始化密码");
		
		/**
		 * pan_loginOpt_xxxx_e
		 * 登陆错误信息
		 */
		addMessage("pan_loginOpt_2111_e", "您的账号已经被锁定，请联系客服4000-000-000进行解锁");
		addMessage("pan_loginOpt_0000_e", "请求参数错误");
		addMessage("pan_loginOpt_0001_e", "发送校验码失败，请重试");
		addMessage("pan_loginOpt_0002_e", "数据操作异常");
		addMessage("pan_loginOpt_0003_e", "登录系统异常");
		addMessage("pan_loginOpt_0005_e", "数据操作异常");
		addMessage("pan_loginOpt_0006_e", "数据操作异常");
		addMessage("pan_loginOpt_2000_e", "输入的用户名或密码不正确，请重试");
		addMessage("pan_loginOpt_2001_e", "请输入正确示例商城登录信息");
		addMessage("pan_loginOpt_2002_e", "对不起，初始密码不能登录");
		addMessage("pan_loginOpt_2003_e", "您的账号已经被锁定，请联系客服4000-000-000进行解锁");
		addMessage("pan_loginOpt_2004_e", "对不起，您的用户名不存在，请先注册");
		addMessage("pan_loginOpt_2010_e", "输入的用户名或密码不正确，请重试");
		addMessage("pan_loginOpt_2020_e", "输入的用户名或密码不正确，请重试");
		addMessage("pan_loginOpt_2030_e", "输入的用户名或密码不正确，请重试");
		addMessage("pan_loginOpt_5310_e", "您的校验码错误，请重试");
		addMessage("pan_loginOpt_5350_e", "输入的用户名或密码不正确，请重试");
		addMessage("pan_loginOpt_2300_e", "请在尝试重新登录前等待几秒");
		addMessage("pan_loginOpt_2110_e", "您的账号已经被锁定，请联系客服4000-000-000进行解锁");
		addMessage("pan_loginOpt_2400_e", "您的账号已经被锁定，请联系客服4000-000-000进行解锁");
		addMessage("pan_loginOpt_2410_e", "请输入正确示例商城账号信息");
		addMessage("pan_loginOpt_2420_e", "登录失败，请稍后重试");
		addMessage("pan_loginOpt_5311_e", "请输入正确示例商城登录信息");
		addMessage("pan_loginOpt_5312_e", "登录失败，请稍后重试");
		addMessage("pan_loginOpt_5313_e", "请输入正确示例商城登录信息");
		addMessage("pan_loginOpt_5314_e", "对不起，您的用户名不存在，请先注册");
		addMessage("pan_loginOpt_5315_e", "不能给自己转帐");
		addMessage("pan_loginOpt_5316_e", "折扣券余额不足");
		addMessage("pan_loginOpt_5317_e", "输入的金额有错误，请重新输入");
		addMessage("pan_loginOpt_5318_e", "对方账号不存在，请重新输入");
		addMessage("pan_loginOpt_5555_e", "此昵称含有非法字符，请重新填写");
		addMessage("pan_loginOpt_5328_e", "会员卡已挂失");
		addMessage("pan_loginOpt_20002_e", "您的设备已经锁定，请联系管理员");
		addMessage("pan_loginOpt_20000_e", "登录失败，请稍后重试");
		
		/**
		 * pan_interceptor_xxxx_e
		 * 拦截器错误信息
		 */
		addMessage("pan_interceptor_0000_e", "云盘未登录，请先登录云盘");
		
		/**
		 * pan_fileOpt_0029_e
		 * 分享文件的错误信息
		 */
		addMessage("pan_fileOpt_0029_e", "前一次分享该文件在审核中被驳回，不能再次被分享");
		
		/**
		 * pan_fileopt_0028_e
		 * 分享文件传出去链接失效的错误信息
		 */
		addMessage("pan_fileopt_0028_e", "分享链接已失效");
		 
		// Keys from here on have no pan_ prefix, but they are still lowercased on insert, so
		// callers must look them up as e0000001 and so on.
		addMessage("E0000001", "不好意思，系统繁忙，请稍后再试！");
		addMessage("E4700A40", "此帐号为高危帐号！");
		addMessage("E4700440", "您输入的账号不存在，请重新输入！");
		addMessage("E4700451", "会员卡异常，请至门店更换会员卡！");
		addMessage("E4700A37", "您输入的账号不存在，请重新输入！");
		addMessage("E4700464", "您的会员账号出现异常，请联系4000-111-111！");
		addMessage("E4700480", "非个人卡会员暂不提供线上验证功能！");
		addMessage("E4700000", "不好意思，系统繁忙，请稍后再试！");
		addMessage("E4700013", "不好意思，系统繁忙，请稍后再试！");
		addMessage("E4700450", "您的会员卡资料不完整，为保证您的账户安全，请携带会员卡及有效证件到就近门店补全资料！");
		addMessage("E4700456", "您输入的账号不存在，请重新输入！");
		addMessage("E4700443", "您的会员卡已被锁定，请联系4000-000-000!");
		addMessage("E4700B02", "输入的用户名或密码不正确，请重新输入!");
		
		// Named keys keep their dots and suffixes but lose their capitals, so badPassword.msg1 is
		// stored as badpassword.msg1.
		addMessage("serviceNotAvailable", "当前服务不可用,请稍后再试!");
		addMessage("badPassword.msg1", "输入的用户名或密码不正确，请重新输入!");
		addMessage("badVerifyCode", "输入的验证码错误，请重新输入！");
		addMessage("lockedByManual", "您的账号已经被锁定，请联系客服4000-000-000进行解锁。");
		addMessage("lockedBySystem", "您的账号已被锁定，请通过找回密码进行解锁，或联系客服4000-000-000。");
		addMessage("needVerifyCode", "输入的验证码错误，请重新输入！");
		addMessage("unsupportedCredentials", "当前服务不可用,请稍后再试。");
		addMessage("uncategorized", "验证失败，请稍后再试。");
		addMessage("badPwdOfNotBindingMemberCard.msg1", "会员卡号和密码不匹配，请重新输入！");
		addMessage("badPwdOfNotBindingMemberCard.msg2", "会员卡号和密码不匹配，请重新输入，您还有一次输入机会，密码错误5次后，您的会员卡账号将会被锁定！");
	}
	
}
