package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.StandInServer.CLOUD_V2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The cloud files: folder lists, lists by type, search, the move destinations, the full and
 * differential file-list sync, and create, rename, move and delete. Replies follow
 * PagedFileListParser, FileListParser, BackupListParser and EmptyResultParser; a file is the JSON
 * object FileInfo(JSONObject) reads. Ids are numbers (the app pastes them into SQL unquoted).
 * Errors are the SNRetCode codes the app's ErrorMessages knows.
 */
final class FileApi {
	/** Type codes as the app reads fileType: 1 picture, 2 music, 3 video, 4 document, 5 app; 0 other. */
	private static final String[][] TYPES = {
			{ "1", "jpg", "jpeg", "png", "gif", "bmp", "webp" },
			{ "2", "mp3", "wav", "wma", "aac", "flac", "ogg", "m4a", "amr" },
			{ "3", "mp4", "avi", "rmvb", "rm", "mkv", "3gp", "flv", "wmv", "mov" },
			{ "4", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "wps" },
			{ "5", "apk" } };

	private FileApi() {
	}

	static void install(StandInServer s) {
		s.on(CLOUD_V2 + "batch/allFFListInFolder", FileApi::listFolder);
		s.on(CLOUD_V2 + "files/filesListByType", FileApi::listByType);
		s.on(CLOUD_V2 + "search/searchFilesAndFolders", FileApi::search);
		s.on(CLOUD_V2 + "files/listDestDir", FileApi::listDestDir);
		s.on(CLOUD_V2 + "localDB/fullSyn", FileApi::fullSync);
		s.on(CLOUD_V2 + "localDB/fullDiffSyn", FileApi::diffSync);
		s.on(CLOUD_V2 + "batch/deleteFilesAndFoldersBatch", FileApi::delete);
		s.on(CLOUD_V2 + "batch/moveFilesAndFoldersBatch", FileApi::move);
		s.on(CLOUD_V2 + "files/update", FileApi::renameFile);
		s.on(CLOUD_V2 + "folder/update", FileApi::renameFolder);
		s.on(CLOUD_V2 + "folder/create", FileApi::createFolder);
	}

	/** The type code of a file name (by its extension); "0" for a folder or another kind. */
	static String type(Node n) {
		if (n.folder)
			return "0";
		int dot = n.name.lastIndexOf('.');
		String ext = dot < 0 ? "" : n.name.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (String[] t : TYPES)
			for (int i = 1; i < t.length; i++)
				if (t[i].equals(ext))
					return t[0];
		return "0";
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(millis);
	}

	/** A "yyyy-MM-dd HH:mm:ss" time in milliseconds; -1 for none or a bad one. */
	static long time(String s) {
		if (s == null || s.isEmpty())
			return -1;
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * The file object; state 1 = live in the user's files, 0 = deleted or moved out of them. A
	 * picture has its thumbnail, served from its bytes (ShareApi's share/thumbnail).
	 */
	static Map<String, Object> file(StandInServer s, Node n, int state) {
		Node parent = s.node(n.parentId);
		Map<String, Object> m = obj("id", "" + n.id, "name", n.name, "isFolder", n.folder, "size", "" + n.size(),
				"sha1", n.folder ? "" : n.sha1(), "updateTime", time(n.updated), "createTime", time(n.created),
				"pathName", parent == null ? "" : parent.name, "parentId", "" + n.parentId, "state", state,
				"fileType", type(n), "path", path(s, n));
		if ("1".equals(type(n)))
			m.put("thumbnailUrl", s.cloudApiV2Url() + "share/thumbnail/" + n.id + "/${imgSize}");
		return m;
	}

	/** "/name/.../name" from the top folder down to n. */
	static String path(StandInServer s, Node n) {
		StringBuilder sb = new StringBuilder();
		for (Node p = n; p != null; p = s.node(p.parentId))
			sb.insert(0, "/" + p.name);
		return sb.toString();
	}

	/** Whether n lies under the folder with id top (or is it). */
	static boolean under(StandInServer s, Node n, long top) {
		for (Node p = n; p != null; p = s.node(p.parentId))
			if (p.id == top)
				return true;
		return false;
	}

	/** The account's folder with this id, or null (the reply is then an error). */
	private static Node folder(Call c, Account a, String id) {
		Node n = node(c.server, id);
		if (n == null || !n.folder || !n.owner.equals(a.userId)) {
			c.retCode("pan_fileOpt_0018_e");
			return null;
		}
		return n;
	}

	private static Node node(StandInServer s, String id) {
		try {
			return id == null ? null : s.node(Long.parseLong(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Every node in the account's root tree (the root itself left out). */
	private static List<Node> tree(StandInServer s, Account a) {
		List<Node> list = new ArrayList<>();
		for (Node n : s.nodesOf(a))
			if (n.id != a.rootId && under(s, n, a.rootId))
				list.add(n);
		return list;
	}

	/** Folders first, then newest first. */
	private static final Comparator<Node> ORDER = (x, y) -> x.folder != y.folder ? (x.folder ? -1 : 1)
			: Long.compare(y.updated, x.updated);

	private static int number(Call c, String name, int dflt) {
		try {
			return Integer.parseInt(c.param(name));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** One page of nodes as {"files":[...], "count":n, "isComplete":bool}. */
	private static void page(Call c, List<Node> nodes) {
		nodes.sort(ORDER);
		int size = Math.max(1, number(c, "pageSize", 50));
		int index = Math.max(1, number(c, "pageIndex", 1));
		List<Object> files = new ArrayList<>();
		for (int i = (index - 1) * size; i < nodes.size() && i < index * size; i++)
			files.add(file(c.server, nodes.get(i), 1));
		c.data(obj("files", files, "count", nodes.size(), "isComplete", index * size >= nodes.size()));
	}

	/** batch/allFFListInFolder: folderId, pageSize, pageIndex. */
	static void listFolder(Call c) {
		Account a = c.signedIn();
		Node f = a == null ? null : folder(c, a, c.param("folderId"));
		if (f != null)
			page(c, c.server.children(f.id));
	}

	/**
	 * files/filesListByType: type, pageSize, pageIndex; the files of that type in the user's
	 * folders (files right in the root left out, as the app's own local query for these pages).
	 */
	static void listByType(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		List<Node> list = new ArrayList<>();
		for (Node n : tree(c.server, a))
			if (!n.folder && n.parentId != a.rootId && type(n).equals(c.param("type")))
				list.add(n);
		page(c, list);
	}

	/** search/searchFilesAndFolders: value, folderId, type, pageIndex, pageSize; names containing value. */
	static void search(Call c) {
		Account a = c.signedIn();
		Node top = a == null ? null : folder(c, a, c.param("folderId"));
		if (top == null)
			return;
		String value = c.param("value") == null ? "" : c.param("value").trim();
		String key = value.toLowerCase(Locale.ROOT);
		List<Node> list = new ArrayList<>();
		for (Node n : c.server.nodesOf(a))
			if (n.id != top.id && under(c.server, n, top.id) && n.name.toLowerCase(Locale.ROOT).contains(key))
				list.add(n);
		page(c, list);
	}

	/** files/listDestDir: folderId, dids: the sub-folders a selection can move into (not the moved ones). */
	static void listDestDir(Call c) {
		Account a = c.signedIn();
		Node f = a == null ? null : folder(c, a, c.param("folderId"));
		if (f == null)
			return;
		Set<Long> moved = ids(c.param("dids"));
		List<Node> list = new ArrayList<>();
		for (Node n : c.server.children(f.id))
			if (n.folder && !moved.contains(n.id))
				list.add(n);
		page(c, list);
	}

	/** Ids from a comma (or semicolon) list; blanks skipped. */
	static Set<Long> ids(String csv) {
		Set<Long> set = new HashSet<>();
		if (csv != null)
			for (String id : csv.split("[,;]"))
				if (!id.trim().isEmpty())
					set.add(Long.parseLong(id.trim()));
		return set;
	}

	/**
	 * localDB/fullSyn: pageSize, timePoint: the user's files last changed at or before timePoint
	 * (all when none), newest first, one page; isComplete once nothing older is left.
	 */
	static void fullSync(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		long point = time(c.param("timePoint"));
		List<Node> list = new ArrayList<>();
		for (Node n : tree(c.server, a))
			if (point < 0 || n.updated / 1000 * 1000 <= point)
				list.add(n);
		list.sort((x, y) -> Long.compare(y.updated, x.updated));
		int size = Math.max(1, number(c, "pageSize", 5000));
		List<Object> files = new ArrayList<>();
		for (int i = 0; i < list.size() && i < size; i++)
			files.add(file(c.server, list.get(i), 1));
		c.data(obj("files", files, "count", list.size(), "isComplete", list.size() <= size));
	}

	/**
	 * localDB/fullDiffSyn: timePoint: what changed at or after timePoint: live files (state 1), and
	 * deleted files or files moved out of the user's files (state 0).
	 */
	static void diffSync(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		StandInServer s = c.server;
		long point = time(c.param("timePoint"));
		List<Object> files = new ArrayList<>();
		for (Node n : s.nodesOf(a))
			if (n.id != a.rootId && n.id != a.boxId && n.updated / 1000 * 1000 >= point)
				files.add(file(s, n, under(s, n, a.rootId) ? 1 : 0));
		for (Node n : s.removedOf(a))
			if (n.updated / 1000 * 1000 >= point)
				files.add(file(s, n, 0));
		c.data(obj("files", files, "count", files.size(), "isComplete", true));
	}

	/** The account's nodes among the csv ids of files and folders; null (error sent) if one is not. */
	private static List<Node> selection(Call c, Account a) {
		List<Node> list = new ArrayList<>();
		try {
			for (String[] p : new String[][] { { c.param("csvFileIds"), "f" }, { c.param("csvFolderIds"), "d" } })
				for (long id : ids(p[0])) {
					Node n = c.server.node(id);
					if (n == null || !n.owner.equals(a.userId) || n.folder != p[1].equals("d")) {
						c.retCode("pan_fileOpt_0005_e");
						return null;
					}
					list.add(n);
				}
		} catch (NumberFormatException e) {
			c.retCode("pan_fileOpt_0014_e");
			return null;
		}
		return list;
	}

	/** batch/deleteFilesAndFoldersBatch: csvFileIds, csvFolderIds. */
	static void delete(Call c) {
		Account a = c.signedIn();
		List<Node> list = a == null ? null : selection(c, a);
		if (list == null)
			return;
		for (Node n : list)
			if (n.id == a.rootId || n.id == a.boxId) {
				c.retCode("pan_folderOpt_0017_e");
				return;
			}
		for (Node n : list)
			c.server.remove(n.id);
		c.data(obj());
	}

	/** batch/moveFilesAndFoldersBatch: csvFileIds, csvFolderIds, newPId; a folder can't go into itself. */
	static void move(Call c) {
		Account a = c.signedIn();
		List<Node> list = a == null ? null : selection(c, a);
		Node dest = list == null ? null : folder(c, a, c.param("newPId"));
		if (dest == null)
			return;
		for (Node n : list) {
			if (n.id == a.rootId || n.id == a.boxId) {
				c.retCode("pan_folderOpt_0016_e");
				return;
			}
			if (under(c.server, dest, n.id) || taken(c.server, dest.id, n.name, n.id)) {
				c.retCode(n.folder ? "pan_folderOpt_0005_e" : "pan_fileOpt_0002_e");
				return;
			}
		}
		long now = System.currentTimeMillis();
		for (Node n : list) {
			n.parentId = dest.id;
			touch(c.server, n, now);
		}
		c.data(obj());
	}

	/** Marks n and what lies below it changed at now (the diff sync reports them). */
	private static void touch(StandInServer s, Node n, long now) {
		n.updated = now;
		for (Node k : s.children(n.id))
			touch(s, k, now);
	}

	/** A name the server takes: 1 to 255 characters, none of \ / : * ? " < > |. */
	private static boolean badName(String name) {
		return name == null || name.trim().isEmpty() || name.length() > 255 || name.matches(".*[\\\\/:*?\"<>|].*");
	}

	/** Whether another node of this name lies in the folder. */
	private static boolean taken(StandInServer s, long folderId, String name, long self) {
		for (Node n : s.children(folderId))
			if (n.id != self && n.name.equals(name))
				return true;
		return false;
	}

	/** files/update: folderId, fileId, fileName; the app sends the name without the extension, which is kept. */
	static void renameFile(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		Node n = node(c.server, c.param("fileId"));
		String name = c.param("fileName");
		if (n == null || n.folder || !n.owner.equals(a.userId)) {
			c.retCode("pan_fileOpt_0005_e");
			return;
		}
		int dot = n.name.lastIndexOf('.');
		if (!badName(name) && dot > 0)
			name = name.trim() + n.name.substring(dot);
		if (badName(name)) {
			c.retCode("pan_fileOpt_0014_e");
			return;
		}
		if (taken(c.server, n.parentId, name, n.id)) {
			c.retCode("pan_fileOpt_0003_e");
			return;
		}
		n.name = name;
		n.updated = System.currentTimeMillis();
		c.data(obj());
	}

	/** folder/update: folderId, folderName. */
	static void renameFolder(Call c) {
		Account a = c.signedIn();
		Node n = a == null ? null : folder(c, a, c.param("folderId"));
		if (n == null)
			return;
		String name = c.param("folderName");
		if (n.id == a.rootId || n.id == a.boxId || badName(name)) {
			c.retCode("pan_folderOpt_0003_e");
			return;
		}
		if (taken(c.server, n.parentId, name.trim(), n.id)) {
			c.retCode("pan_folderOpt_0002_e");
			return;
		}
		n.name = name.trim();
		n.updated = System.currentTimeMillis();
		c.data(obj());
	}

	/** folder/create: pId, folderName. */
	static void createFolder(Call c) {
		Account a = c.signedIn();
		Node p = a == null ? null : folder(c, a, c.param("pId"));
		if (p == null)
			return;
		String name = c.param("folderName");
		if (badName(name)) {
			c.retCode("pan_folderOpt_0014_e");
			return;
		}
		if (taken(c.server, p.id, name.trim(), -1)) {
			c.retCode("pan_folderOpt_0013_e");
			return;
		}
		c.server.createFolder(p.id, name.trim());
		c.data(obj());
	}
}
