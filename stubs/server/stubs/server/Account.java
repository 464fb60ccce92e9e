package stubs.server;

/**
 * One account of the stand-in: passport credentials and the cloud user record. Fields are public
 * so tests can change them.
 */
public class Account {
	public String name;
	public String phone;
	public String password;
	/** Customer number ("uid") and cloud user id ("userId"; the app keeps it as its token). */
	public String uid;
	public String userId;
	public String nickName;
	public String signature = "";
	public String headPortrait = "";
	/** "1" = active; the app refuses other values. */
	public String active = "1";
	public long rootId;
	/** Safe-box folder, outside the root tree; boxPassword null = not set yet. */
	public long boxId;
	public String boxPassword;
	/** The last box-reset code sent to the bound phone (box/scode), null when none or used. */
	public String boxCode;
	public long syncFolderId;
	/** Total space in bytes. */
	public long quota = 10L * 1024 * 1024 * 1024;
	public int smsCount;
	public int contactCount;
	public int relatedFlag;
	/** Passport: wrong passwords in a row. */
	public int failures;
	/** SyncML stores: server id (guid) -> {client id (luid), vCard or SMS card}. */
	public final java.util.Map<String, String[]> contactCards = new java.util.LinkedHashMap<>();
	public final java.util.Map<String, String[]> smsCards = new java.util.LinkedHashMap<>();
}
