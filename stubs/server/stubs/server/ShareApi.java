package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.StandInServer.CLOUD_V2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Share endpoints: making a link (files/filesShare), reading one (files/scanning, with its extract
 * code), saving one into the caller's drive (share/dumpSharedFiles), the public index
 * (search/publicSearch, search/getHotKeyWords), the caller's own links
 * (userInfo/getPrivateShareFiles, files/deleteShareLink, userInfo/getShareIntegralAndShareCount)
 * and the pictures of files, shared or listed (share/thumbnail/{node id}/{size}). Shapes follow
 * ShareInfoParser, ShareLinkLoader, EmptyResultParser, ShareListParser, SimpleJsonLoader,
 * PlainResultLoader and JsonResultLoader.
 */
public final class ShareApi {
	/** Links are text only: the app reads the key after "sk=" and never opens the host. */
	public static final String LINK = "http://cloud.share.example/s?sk=";
	/** A link that is unknown or was cancelled. */
	static final String INVALID = "pan_fileopt_0028_e";
	/** The saver has too few yun-bei for the share. */
	static final String LACK_INTEGRAL = "pan_shareopt_0001_e";

	private final StandInServer server;
	private final Map<String, Share> shares = new LinkedHashMap<>();
	/** account userId -> yun-bei. */
	private final Map<String, Integer> integrals = new LinkedHashMap<>();

	private ShareApi(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer s) {
		ShareApi t = new ShareApi(s);
		s.shares = t;
		s.on(CLOUD_V2 + "files/filesShare", t::create);
		s.on(CLOUD_V2 + "files/scanning", t::scan);
		s.on(CLOUD_V2 + "share/dumpSharedFiles", t::dump);
		s.on(CLOUD_V2 + "share/thumbnail", t::thumbnail);
		s.on(CLOUD_V2 + "search/publicSearch", t::search);
		s.on(CLOUD_V2 + "search/getHotKeyWords", t::hotKeys);
		s.on(CLOUD_V2 + "userInfo/getPrivateShareFiles", t::mine);
		s.on(CLOUD_V2 + "files/deleteShareLink", t::cancel);
		s.on(CLOUD_V2 + "userInfo/getShareIntegralAndShareCount", t::score);
	}

	// ---- state, also for tests

	/** Shares these nodes of the owner: with an extract code (private) or without (public). */
	public Share share(Account owner, boolean withCode, long... nodeIds) {
		synchronized (server) {
			Share sh = new Share(server.token().substring(0, 10), withCode ? server.digits(4) : "", owner.userId);
			for (long id : nodeIds)
				sh.nodeIds.add(id);
			shares.put(sh.sk, sh);
			return sh;
		}
	}

	/** The live share with this key, or null. */
	public Share find(String sk) {
		synchronized (server) {
			return sk == null ? null : shares.get(sk);
		}
	}

	/** The account's shares, newest first. */
	public List<Share> of(Account a) {
		synchronized (server) {
			List<Share> list = new ArrayList<>();
			for (Share sh : shares.values())
				if (sh.owner.equals(a.userId))
					list.add(0, sh);
			return list;
		}
	}

	public int integral(Account a) {
		synchronized (server) {
			return integrals.getOrDefault(a.userId, 0);
		}
	}

	public void setIntegral(Account a, int integral) {
		synchronized (server) {
			integrals.put(a.userId, integral);
		}
	}

	// ---- replies

	/** A share as a row of the share lists (FileInfo(JSONObject, true)): named after its first node. */
	private Map<String, Object> shareInfo(Share sh) {
		List<Node> nodes = nodes(sh);
		Node first = nodes.isEmpty() ? null : nodes.get(0);
		boolean batch = nodes.size() != 1;
		long size = 0;
		for (Node n : nodes)
			size += n.size();
		Map<String, Object> m = obj("name", first == null ? "" : first.name + (batch ? "等文件" : ""),
				"isFolder", !batch && first.folder, "size", "" + size, "createTime", FileApi.time(sh.created),
				"fileType", batch ? "0" : FileApi.type(first), "isBatchShare", batch, "sk", sh.sk,
				"shareUrl", LINK + sh.sk, "extractCode", sh.extractCode, "shareIntegral", sh.integral,
				"state", 1);
		if (!batch && !first.folder) {
			m.put("sha1", first.sha1());
			if ("1".equals(m.get("fileType")))
				m.put("thumbnailUrl", server.cloudApiV2Url() + "share/thumbnail/" + first.id + "/${imgSize}");
		}
		return m;
	}

	/** The share's nodes that still exist. */
	private List<Node> nodes(Share sh) {
		List<Node> list = new ArrayList<>();
		for (long id : sh.nodeIds) {
			Node n = server.node(id);
			if (n != null)
				list.add(n);
		}
		return list;
	}

	private static List<String> split(String csv) {
		List<String> list = new ArrayList<>();
		if (csv != null)
			for (String s : csv.split("[,;]"))
				if (!s.trim().isEmpty())
					list.add(s.trim());
		return list;
	}

	/** files/filesShare (22): fileIds, folderIds (comma lists), shareType "3" = private (with extract code). */
	void create(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		List<Long> ids = new ArrayList<>();
		for (String id : split(c.param("fileIds")))
			ids.add(Long.parseLong(id));
		for (String id : split(c.param("folderIds")))
			ids.add(Long.parseLong(id));
		for (long id : ids) {
			Node n = server.node(id);
			if (n == null || !n.owner.equals(a.userId)) {
				c.retCode("pan_fileopt_0001_e");
				return;
			}
		}
		if (ids.isEmpty()) {
			c.retCode("pan_fileopt_0001_e");
			return;
		}
		long[] array = new long[ids.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = ids.get(i);
		Share sh = share(a, "3".equals(c.param("shareType")), array);
		c.data(obj("shortShareLink", LINK + sh.sk, "extractCode", sh.extractCode));
	}

	/** files/scanning (26): sk[, extractCode]: the files of a link, or that it needs its code. */
	void scan(Call c) {
		if (c.signedIn() == null)
			return;
		Share sh = find(c.param("sk"));
		if (sh == null) {
			c.retCode(INVALID);
			return;
		}
		if (!sh.isPublic() && !sh.extractCode.equals(c.param("extractCode"))) {
			c.data(obj("sk", sh.sk, "isNeedExtractCode", true));
			return;
		}
		List<Object> list = new ArrayList<>();
		for (Node n : nodes(sh))
			list.add(FileApi.file(server, n, 1));
		c.data(obj("sk", sh.sk, "isNeedExtractCode", false, "list", list));
	}

	/** share/dumpSharedFiles (30): sk (comma list): copies each share's files into the caller's root. */
	void dump(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		List<Share> list = new ArrayList<>();
		int cost = 0;
		for (String sk : split(c.param("sk"))) {
			Share sh = find(sk);
			if (sh == null) {
				c.retCode(INVALID);
				return;
			}
			list.add(sh);
			if (!sh.owner.equals(a.userId))
				cost += sh.integral;
		}
		if (list.isEmpty()) {
			c.retCode(INVALID);
			return;
		}
		if (cost > integral(a)) {
			c.retCode(LACK_INTEGRAL);
			return;
		}
		for (Share sh : list) {
			for (Node n : nodes(sh))
				copy(n, a.rootId);
			sh.saves++;
			if (!sh.owner.equals(a.userId)) {
				integrals.put(a.userId, integral(a) - sh.integral);
				integrals.put(sh.owner, integrals.getOrDefault(sh.owner, 0) + sh.integral);
			}
		}
		c.data(obj());
	}

	private void copy(Node n, long parentId) {
		if (n.folder) {
			Node copy = server.createFolder(parentId, n.name);
			for (Node child : server.children(n.id))
				copy(child, copy.id);
		} else {
			server.addFile(parentId, n.name, n.data.clone());
		}
	}

	/** share/thumbnail/{node id}/{size}: the picture of a file (of a share or of the owner's lists). */
	void thumbnail(Call c) {
		String[] t = c.tail(CLOUD_V2 + "share/thumbnail");
		Node n = null;
		try {
			n = t.length > 0 ? server.node(Long.parseLong(t[0])) : null;
		} catch (NumberFormatException e) {
		}
		if (n == null || n.folder) {
			c.status(404);
			return;
		}
		c.bytes(n.name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", n.data);
	}

	/** One page of share rows as ShareListParser reads it. */
	private void page(Call c, List<Share> all) {
		int index = Math.max(1, parse(c.param("pageIndex"), 1));
		int size = Math.max(1, parse(c.param("pageSize"), 50));
		List<Object> rows = new ArrayList<>();
		for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++)
			rows.add(shareInfo(all.get(i)));
		c.data(obj("shareList", rows, "count", all.size()));
	}

	private static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** search/publicSearch (2): keyWord, pageIndex, pageSize: public shares whose name holds the key. */
	void search(Call c) {
		if (c.signedIn() == null)
			return;
		String key = c.param("keyWord") == null ? "" : c.param("keyWord").toLowerCase();
		List<Share> found = new ArrayList<>();
		for (Share sh : shares.values()) {
			if (!sh.isPublic())
				continue;
			for (Node n : nodes(sh)) {
				if (n.name.toLowerCase().contains(key)) {
					found.add(0, sh);
					break;
				}
			}
		}
		page(c, found);
	}

	/** search/getHotKeyWords (29): the names of the most saved public shares, as the keys of hotKeyWords. */
	void hotKeys(Call c) {
		if (c.signedIn() == null)
			return;
		List<Share> list = new ArrayList<>();
		for (Share sh : shares.values())
			if (sh.isPublic() && !nodes(sh).isEmpty())
				list.add(sh);
		list.sort((x, y) -> y.saves - x.saves);
		Map<String, Object> keys = new LinkedHashMap<>();
		for (Share sh : list) {
			if (keys.size() == 10)
				break;
			String name = nodes(sh).get(0).name;
			int dot = name.lastIndexOf('.');
			keys.put(dot > 0 ? name.substring(0, dot) : name, sh.saves);
		}
		c.data(obj("hotKeyWords", keys));
	}

	/** userInfo/getPrivateShareFiles (2): pageIndex, pageSize: the caller's links. */
	void mine(Call c) {
		Account a = c.signedIn();
		if (a != null)
			page(c, of(a));
	}

	/** files/deleteShareLink (45): sk (comma list): cancels the caller's links. */
	void cancel(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		List<String> keys = split(c.param("sk"));
		for (String sk : keys) {
			Share sh = shares.get(sk);
			if (sh == null || !sh.owner.equals(a.userId)) {
				c.retCode(INVALID);
				return;
			}
		}
		if (keys.isEmpty()) {
			c.retCode(INVALID);
			return;
		}
		for (String sk : keys)
			shares.remove(sk);
		c.data(obj());
	}

	/** userInfo/getShareIntegralAndShareCount (31): the caller's link count and yun-bei. */
	void score(Call c) {
		Account a = c.signedIn();
		if (a != null)
			c.data(obj("myShareNum", "" + of(a).size(), "integral", "" + integral(a)));
	}
}
