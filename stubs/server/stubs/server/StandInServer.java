package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (passport logon, the cloud API under cloud-api/ and
 * cloud-api/v2/, the captcha image service, package download), for tests and the start command.
 * It runs on 127.0.0.1 at a free port with the JDK's HTTP server only and keeps real state in
 * memory: accounts, sessions by cookie, folders and files, issued SMS and captcha codes.
 * Replies follow the app's parsers: success is 200 with {"data":...}, errors go in the SNRetCode
 * header (or in the body where the parser reads it there); never a 401.
 */
public class StandInServer {
	public static final String PASSPORT = "/ids/";
	public static final String CLOUD = "/cloud-api/";
	public static final String CLOUD_V2 = "/cloud-api/v2/";

	/** One endpoint. */
	public interface Handler {
		void handle(Call call) throws Exception;
	}

	private HttpServer http;
	private ExecutorService pool;
	private final Map<String, Handler> routes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	final Map<String, Account> accounts = new HashMap<>();
	/** authId -> {secureToken, account userId} */
	final Map<String, String[]> sessions = new HashMap<>();
	final Map<Long, Node> nodes = new TreeMap<>();
	/** Deleted nodes, kept with the time of deletion for the differential sync. */
	final Map<Long, Node> removed = new TreeMap<>();
	/** Downloads and uploads in progress (TransferApi). */
	public TransferApi transfers;
	/** Share links (ShareApi). */
	public ShareApi shares;
	/** Plug-ins, messages and avatars (SettingApi). */
	public SettingApi settings;
	/** The statistics collector (StatsApi) and the media SDK's play server (PlayApi). */
	public StatsApi stats;
	public PlayApi play;
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>();
	String lastCaptcha;
	/** The SyncML peer's sessions and anchors. */
	final SyncMlApi.State syncMl = new SyncMlApi.State();
	private long nextId = 1000;
	private int nextUser = 1;

	/** Upgrade offer (version/upgrade); version null = nothing offered. */
	public String offeredVersion;
	public boolean offeredForce;
	public String offeredDesc = "";
	public byte[] offeredPackage = new byte[0];
	/** Passport: wrong passwords before a captcha is asked for, and before the account locks. */
	public int captchaAfter = 3;
	public int maxTries = 5;
	/** Passport login answers with Logon-Success and the user at once instead of only cookies. */
	public boolean logonSuccessHeader;

	public StandInServer() {
		AccountApi.install(this);
		StatsApi.install(this);
		PlayApi.install(this);
		TransferApi.install(this);
		BoxApi.install(this);
		FileApi.install(this);
		ShareApi.install(this);
		SettingApi.install(this);
		SyncMlApi.install(this);
	}

	/** Starts on 127.0.0.1 at a free port and returns the port. */
	public synchronized int start() throws IOException {
		// a port below 32768: the media SDK answers its play port as a Java short (PlayApi)
		for (int i = 0; http == null; i++) {
			try {
				http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
						i < 50 ? 20000 + random.nextInt(12768) : 0), 0);
			} catch (java.net.BindException e) {
				// taken: another port
			}
		}
		http.createContext("/", this::dispatch);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
		return port();
	}

	public synchronized void stop() {
		transfers.close();
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT/ (also the captcha base the app calls vcsUrl). */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public String passportUrl() {
		return "http://127.0.0.1:" + port() + PASSPORT;
	}

	public String cloudApiUrl() {
		return "http://127.0.0.1:" + port() + CLOUD;
	}

	public String cloudApiV2Url() {
		return "http://127.0.0.1:" + port() + CLOUD_V2;
	}

	public String vcsUrl() {
		return baseUrl();
	}

	/** Adds or replaces the endpoint at path; it also takes paths below it (path + "/..."). */
	public synchronized void on(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** "METHOD path" of every request so far. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private void dispatch(HttpExchange ex) throws IOException {
		try {
			Call call = new Call(this, ex);
			requests.add(call.method + " " + call.path);
			synchronized (this) {
				Handler h = route(call.path);
				if (h == null) {
					System.err.println("stand-in: no endpoint for " + call.method + " " + call.path);
					call.status(404);
				} else {
					try {
						h.handle(call);
					} catch (Exception e) {
						e.printStackTrace();
						call.status(500);
					}
				}
			}
			call.send(ex);
		} finally {
			ex.close();
		}
	}

	private Handler route(String path) {
		for (String p = path; !p.isEmpty(); p = p.substring(0, Math.max(0, p.lastIndexOf('/')))) {
			Handler h = routes.get(p);
			if (h != null)
				return h;
		}
		return null;
	}

	// ---- accounts and sessions

	/** Adds an account with its root, sync and safe-box folders; an 11-digit name is also the phone. */
	public synchronized Account addAccount(String name, String password) {
		Account a = new Account();
		a.name = name;
		a.phone = name.matches("1\\d{10}") ? name : "";
		a.password = password;
		a.userId = String.valueOf(100000 + nextUser);
		a.uid = String.valueOf(7000000000L + nextUser);
		nextUser++;
		a.nickName = name;
		a.rootId = newNode(0, "我的云盘", true, null, a.userId).id;
		a.syncFolderId = newNode(a.rootId, "手机相册", true, null, a.userId).id;
		a.boxId = newNode(0, "私密空间", true, null, a.userId).id;
		accounts.put(a.userId, a);
		return a;
	}

	/** The account with this name or phone number, or null. */
	public synchronized Account account(String nameOrPhone) {
		for (Account a : accounts.values())
			if (a.name.equalsIgnoreCase(nameOrPhone) || a.phone.equals(nameOrPhone))
				return a;
		return null;
	}

	/** Opens a session; returns {authId, secureToken}. */
	synchronized String[] openSession(Account a) {
		String authId = token();
		String secureToken = token();
		sessions.put(authId, new String[] { secureToken, a.userId });
		return new String[] { authId, secureToken };
	}

	synchronized void closeSession(String authId) {
		if (authId != null)
			sessions.remove(authId);
	}

	synchronized Account sessionAccount(String authId, String secureToken) {
		String[] s = authId == null ? null : sessions.get(authId);
		if (s == null || !s[0].equals(secureToken))
			return null;
		return accounts.get(s[1]);
	}

	/** Ends every session of the account (as a server-side kick-out). */
	public synchronized void dropSessions(Account a) {
		sessions.values().removeIf(s -> s[1].equals(a.userId));
	}

	String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** The SMS code last sent to this phone for register, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The code shown by the captcha image for this uuid, or null. */
	public synchronized String captchaCode(String uuid) {
		return captchas.get(uuid);
	}

	/** The code of the last captcha image served, or null. */
	public synchronized String lastCaptchaCode() {
		return lastCaptcha;
	}

	/** Offers version (null: none) with this package to download. */
	public synchronized void offerUpgrade(String version, boolean force, String desc, byte[] apk) {
		offeredVersion = version;
		offeredForce = force;
		offeredDesc = desc;
		offeredPackage = apk;
	}

	/** Where the offered package is served. */
	public String packageUrl() {
		return baseUrl() + "download/netdisk-" + offeredVersion + ".apk";
	}

	// ---- folders and files

	private Node newNode(long parentId, String name, boolean folder, byte[] data, String owner) {
		Node n = new Node(nextId++, parentId, name, folder, data, owner);
		nodes.put(n.id, n);
		return n;
	}

	public synchronized Node createFolder(long parentId, String name) {
		Node parent = nodes.get(parentId);
		return newNode(parentId, name, true, null, parent.owner);
	}

	public synchronized Node addFile(long parentId, String name, byte[] data) {
		Node parent = nodes.get(parentId);
		return newNode(parentId, name, false, data, parent.owner);
	}

	public synchronized Node node(long id) {
		return nodes.get(id);
	}

	public synchronized List<Node> children(long parentId) {
		List<Node> list = new ArrayList<>();
		for (Node n : nodes.values())
			if (n.parentId == parentId)
				list.add(n);
		return list;
	}

	public synchronized void remove(long id) {
		for (Node c : children(id))
			remove(c.id);
		Node n = nodes.remove(id);
		if (n != null) {
			n.updated = System.currentTimeMillis();
			removed.put(id, n);
		}
	}

	/** The account's nodes. */
	public synchronized List<Node> nodesOf(Account a) {
		List<Node> list = new ArrayList<>();
		for (Node n : nodes.values())
			if (n.owner.equals(a.userId))
				list.add(n);
		return list;
	}

	/** The account's deleted nodes. */
	public synchronized List<Node> removedOf(Account a) {
		List<Node> list = new ArrayList<>();
		for (Node n : removed.values())
			if (n.owner.equals(a.userId))
				list.add(n);
		return list;
	}

	/** Bytes held by the account's files. */
	public synchronized long usedSpace(Account a) {
		long used = 0;
		for (Node n : nodes.values())
			if (n.owner.equals(a.userId))
				used += n.size();
		return used;
	}

	/** Starts a server and waits: for trying the endpoints by hand. Args: [name password]... */
	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer();
		for (int i = 0; i + 1 < args.length; i += 2)
			s.addAccount(args[i], args[i + 1]);
		s.start();
		System.out.println(s.baseUrl());
		Thread.currentThread().join();
	}
}
