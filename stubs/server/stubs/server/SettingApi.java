package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.StandInServer.CLOUD_V2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setting endpoints: the profile edit (userInfo/editPrivateNicknameAndIntroductionNew), the avatar
 * upload (userInfo/uploadGravatar, a raw PNG body) and the host that serves it, the plug-ins
 * (version/mediaPluginList, version/downloadMediaPlugin/{id}) and the host that serves their
 * packages, and the pushed messages (message/getMessageList). Shapes follow EmptyResultParser,
 * CropPhotoActivity.uploadBitmap (200 only), FileListParser/AppVersion, ObjectParser and
 * MessageRequestHelper/MsgInfo.
 */
public final class SettingApi {
	static final String AVATAR_HOST = "/avatar";
	static final String PLUGIN_HOST = "/plugin";

	/** A plug-in package the stand-in offers. */
	public static final class Plugin {
		public final int id;
		public final String name;
		public final String version;
		public final byte[] apk;

		Plugin(int id, String name, String version, byte[] apk) {
			this.id = id;
			this.name = name;
			this.version = version;
			this.apk = apk;
		}
	}

	/** A pushed message; ids grow with time, the newest is the highest. */
	public static final class Message {
		public final int id;
		public final String title;
		public final String content;
		public final String url;
		public final String createTime;

		Message(int id, String title, String content, String url) {
			this.id = id;
			this.title = title;
			this.content = content;
			this.url = url;
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
	}

	private final StandInServer server;
	/** account userId -> the avatar PNG it uploaded. */
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final List<Plugin> plugins = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();

	private SettingApi(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer s) {
		SettingApi t = new SettingApi(s);
		s.settings = t;
		s.on(CLOUD_V2 + "userInfo/editPrivateNicknameAndIntroductionNew", t::editProfile);
		s.on(CLOUD_V2 + "userInfo/uploadGravatar", t::uploadAvatar);
		s.on(AVATAR_HOST, t::avatar);
		s.on(CLOUD_V2 + "version/mediaPluginList", t::pluginList);
		s.on(CLOUD_V2 + "version/downloadMediaPlugin", t::pluginLink);
		s.on(PLUGIN_HOST, t::pluginPackage);
		s.on(CLOUD_V2 + "message/getMessageList", t::messageList);
	}

	// ---- state, also for tests

	/** Offers a plug-in package under this package name and version ("3.1"). */
	public Plugin addPlugin(String name, String version, byte[] apk) {
		synchronized (server) {
			Plugin p = new Plugin(plugins.size() + 1, name, version, apk);
			plugins.add(p);
			return p;
		}
	}

	/** Pushes a message to every account; url may carry a share link ("...?sk=KEY"). */
	public Message addMessage(String title, String content, String url) {
		synchronized (server) {
			Message m = new Message(messages.size() + 1, title, content, url);
			messages.add(m);
			return m;
		}
	}

	/** The avatar the account uploaded, or null. */
	public byte[] avatar(Account a) {
		synchronized (server) {
			return avatars.get(a.userId);
		}
	}

	// ---- endpoints

	/**
	 * userInfo/editPrivateNicknameAndIntroductionNew (23), POST form nickName, introduction, flag:
	 * flag 1 sets the nickname, flag 2 the introduction (the signature).
	 */
	void editProfile(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		if ("1".equals(c.param("flag")))
			a.nickName = c.param("nickName");
		else if ("2".equals(c.param("flag")))
			a.signature = c.param("introduction");
		c.data(obj());
	}

	/**
	 * userInfo/uploadGravatar, POST with the PNG as the whole body: kept as the account's avatar,
	 * whose headPortrait URL (with the app's ${imgSize}) then serves it.
	 */
	void uploadAvatar(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		if (c.body.length < 8 || (c.body[1] != 'P' || c.body[2] != 'N' || c.body[3] != 'G')) {
			c.status(400);
			return;
		}
		setAvatar(a, c.body);
		c.data(obj());
	}

	/** Makes png the account's avatar, served at its headPortrait URL (as an upload does). */
	public void setAvatar(Account a, byte[] png) {
		synchronized (server) {
			avatars.put(a.userId, png);
			a.headPortrait = server.baseUrl() + AVATAR_HOST.substring(1) + "/" + a.userId + "/${imgSize}";
		}
	}

	/** GET avatar/{userId}/{size}: the uploaded PNG (one size for all). */
	void avatar(Call c) {
		String[] t = c.tail(AVATAR_HOST);
		byte[] png = t.length > 0 ? avatars.get(t[0]) : null;
		if (png == null)
			c.status(404);
		else
			c.bytes("image/png", png);
	}

	/** version/mediaPluginList (38), GET: {"files":[{id, name, currentVersion, currentVersionSize}]}. */
	void pluginList(Call c) {
		if (c.signedIn() == null)
			return;
		List<Object> files = new ArrayList<>();
		for (Plugin p : plugins)
			files.add(obj("id", p.id, "name", p.name, "currentVersion", p.version,
					"currentVersionSize", "" + p.apk.length));
		c.data(obj("files", files));
	}

	/** version/downloadMediaPlugin/{id} (39), GET: {"url"} where the package is served. */
	void pluginLink(Call c) {
		if (c.signedIn() == null)
			return;
		Plugin p = plugin(c.tail(CLOUD_V2 + "version/downloadMediaPlugin"));
		if (p == null)
			c.status(404);
		else
			c.data(obj("url", server.baseUrl() + PLUGIN_HOST.substring(1) + "/" + p.id + ".apk"));
	}

	/** GET plugin/{id}.apk: the package. */
	void pluginPackage(Call c) {
		String[] t = c.tail(PLUGIN_HOST);
		Plugin p = plugin(t.length > 0 ? new String[] { t[0].replace(".apk", "") } : t);
		if (p == null)
			c.status(404);
		else
			c.bytes("application/vnd.android.package-archive", p.apk);
	}

	private Plugin plugin(String[] tail) {
		if (tail.length == 0)
			return null;
		for (Plugin p : plugins)
			if (String.valueOf(p.id).equals(tail[0]))
				return p;
		return null;
	}

	/**
	 * message/getMessageList (51), GET newestId, oldestId, count: the messages newer than newestId
	 * or older than oldestId (-10000 = no bound at that end), newest first, at most count.
	 */
	void messageList(Call c) {
		if (c.signedIn() == null)
			return;
		int newest = number(c.param("newestId"));
		int oldest = number(c.param("oldestId"));
		int count = number(c.param("count"));
		List<Object> list = new ArrayList<>();
		for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
			Message m = messages.get(i);
			if ((newest == -10000 || m.id > newest) && (oldest == -10000 || m.id < oldest))
				list.add(obj("id", "" + m.id, "type", "1", "title", m.title, "content", m.content, "url", m.url,
						"createTime", m.createTime, "status", 1));
		}
		c.data(obj("list", list));
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return -10000;
		}
	}
}
