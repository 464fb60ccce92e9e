package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.StandInServer.CLOUD_V2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Transfer endpoints: download links (files/downloadSal, share/downloadSharedFile) and the download
 * host that serves the bytes with Range; upload tickets (files/uploadSal, files/uploadSyn) and the
 * upload host (a socket server on its own port of 127.0.0.1) that takes the app's hand-made
 * multipart POST /bpupload/{bucket}/{name} and, once all bytes are held, puts the file in its
 * folder (the app never calls the callback URI); the album backup's files/getDeletedPicture.
 * Shapes follow FileDownloadResponseHandler/DownloadInfo, AuthResponseParser/UploadAuthInfo,
 * SyncInfoCallback/PhotoUploadAuthInfo and DeletedFilesCallback.
 */
public final class TransferApi {
	static final String DOWNLOAD_HOST = "/transfer";
	static final String UPLOAD_HOST = "/bpupload";

	/** An upload the host has not got all bytes of yet. */
	static final class Upload {
		Account account;
		long folderId;
		String fileName;
		long size;
		String sha1;
		boolean album;
		final ByteArrayOutputStream held = new ByteArrayOutputStream();
	}

	private final StandInServer server;
	/** Download key (part of a download url) -> node id. */
	private final Map<String, Long> links = new HashMap<>();
	/** requestId -> upload in progress. */
	private final Map<String, Upload> uploads = new HashMap<>();
	/** Album backup uploads: account userId -> {node id, file name, sha1} of the pictures it stored. */
	private final Map<String, List<String[]>> albumPictures = new HashMap<>();

	/** The Range header of every download GET, in order ("" when none was sent). */
	public final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
	/** The range*P- of every upload POST, in order. */
	public final List<String> uploadRanges = Collections.synchronizedList(new ArrayList<>());
	/** The upload host's connection drops (once) when this many file bytes are held; 0 = never. */
	public volatile long dropUploadAt;
	private ServerSocket uploadHost;
	/** The download host answers 503 while this is true (as during an outage). */
	public volatile boolean downloadHostDown;
	/** Download speed in bytes per second; 0 = as fast as possible. */
	public volatile int downloadRate;

	private TransferApi(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer s) {
		TransferApi t = new TransferApi(s);
		s.transfers = t;
		s.on(CLOUD_V2 + "files/downloadSal", t::downloadSal);
		s.on(CLOUD_V2 + "share/downloadSharedFile", t::downloadSharedFile);
		s.on(CLOUD_V2 + "files/uploadSal", c -> t.ticket(c, false));
		s.on(CLOUD_V2 + "files/uploadSyn", c -> t.ticket(c, true));
		s.on(CLOUD_V2 + "files/getDeletedPicture", t::deletedPictures);
		s.on(DOWNLOAD_HOST, t::serve);
		try {
			t.uploadHost = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Thread accept = new Thread(t::acceptUploads, "stand-in-upload-host");
		accept.setDaemon(true);
		accept.start();
	}

	/** The account's file with this id, or null. */
	private Node file(Account a, String id) {
		Node n;
		try {
			n = id == null ? null : server.node(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
		return n == null || n.folder || !n.owner.equals(a.userId) ? null : n;
	}

	/** The folder path of a node as the app reads it: "/全部文件/a/b/" (the safe box: "/保险箱/..."). */
	private String folderPath(Account a, Node n) {
		StringBuilder path = new StringBuilder("/");
		for (Node p = server.node(n.parentId); p != null; p = server.node(p.parentId)) {
			String name = p.id == a.rootId ? "全部文件" : p.id == a.boxId ? "保险箱" : p.name;
			path.insert(0, "/" + name);
		}
		return path.toString();
	}

	private String link(Node n) {
		String key = server.token();
		links.put(key, n.id);
		return server.baseUrl() + "transfer/" + key + "/" + n.id;
	}

	/** files/downloadSal (and 37), POST form fileId, fileName, flag|isMultiple: data.url, data.fileAbsolutePath. */
	void downloadSal(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		Node n = file(a, c.param("fileId"));
		if (n == null) {
			c.retCode("pan_fileopt_0001_e");
			return;
		}
		c.data(obj("url", link(n), "fileAbsolutePath", folderPath(a, n), "fileName", n.name, "size", "" + n.size()));
	}

	/**
	 * share/downloadSharedFile, POST form sk: data.url of the file a public share holds (a share of
	 * one file; the file is not the caller's).
	 */
	void downloadSharedFile(Call c) {
		if (c.signedIn() == null)
			return;
		Share sh = server.shares.find(c.param("sk"));
		Node n = sh == null || !sh.isPublic() || sh.nodeIds.size() != 1 ? null : server.node(sh.nodeIds.get(0));
		if (n == null || n.folder) {
			c.retCode("pan_fileopt_0028_e");
			return;
		}
		c.data(obj("url", link(n), "fileName", n.name, "size", "" + n.size()));
	}

	/** GET transfer/{key}/{id} with an optional "Range: bytes=N-": 200 or 206 from N. */
	void serve(Call c) {
		String range = c.requestHeaders.getFirst("Range");
		ranges.add(range == null ? "" : range);
		if (downloadHostDown) {
			c.status(503);
			return;
		}
		String[] t = c.tail(DOWNLOAD_HOST);
		Long id = t.length > 0 ? links.get(t[0]) : null;
		Node n = id == null ? null : server.node(id);
		if (n == null || n.folder) {
			c.status(404);
			return;
		}
		byte[] data = n.data;
		int from = 0;
		if (range != null && range.matches("bytes=\\d+-")) {
			from = (int) Math.min(Long.parseLong(range.substring(6, range.length() - 1)), data.length);
			c.status(206);
			c.header("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		c.header("Accept-Ranges", "bytes");
		final int start = from;
		final int rate = downloadRate;
		c.stream("application/octet-stream", data.length - start, out -> {
			int chunk = rate > 0 ? Math.max(1, rate / 10) : 64 * 1024;
			for (int p = start; p < data.length; p += chunk) {
				out.write(data, p, Math.min(chunk, data.length - p));
				out.flush();
				if (rate > 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
	}

	/** The account's file in any folder with these bytes, or null. */
	private Node sameContent(Account a, String sha1) {
		for (Node n : server.nodes.values())
			if (!n.folder && n.owner.equals(a.userId) && sha1.equals(n.sha1()))
				return n;
		return null;
	}

	/**
	 * files/uploadSal (folderId, fileName, fileSize, sha1, operateType) and files/uploadSyn (userId,
	 * folderId, fileName, fileSize, sha1): the upload ticket. Content the account already holds is
	 * stored at once (needUpload false); otherwise range is what the upload host already holds.
	 */
	void ticket(Call c, boolean album) {
		Account a = c.signedIn();
		if (a == null)
			return;
		Node folder;
		try {
			folder = server.node(Long.parseLong(c.param("folderId")));
		} catch (RuntimeException e) {
			folder = null;
		}
		String sha1 = c.param("sha1");
		long size;
		try {
			size = Long.parseLong(c.param("fileSize"));
		} catch (RuntimeException e) {
			size = -1;
		}
		if (folder == null || !folder.folder || !folder.owner.equals(a.userId) || sha1 == null || size < 0
				|| c.param("fileName") == null) {
			c.retCode("pan_fileopt_0002_e");
			return;
		}
		if (server.usedSpace(a) + size > a.quota) {
			c.retCode("pan_fileopt_0010_e");
			return;
		}
		Node same = sameContent(a, sha1);
		if (same != null && same.size() == size) {
			store(a, folder.id, c.param("fileName"), same.data.clone(), album);
			c.data(ticketData(false, "0", server.token()));
			return;
		}
		String requestId = null;
		for (Map.Entry<String, Upload> e : uploads.entrySet()) {
			Upload u = e.getValue();
			if (u.account == a && u.sha1.equals(sha1) && u.folderId == folder.id && u.size == size)
				requestId = e.getKey();
		}
		if (requestId == null) {
			Upload u = new Upload();
			u.account = a;
			u.folderId = folder.id;
			u.fileName = c.param("fileName");
			u.size = size;
			u.sha1 = sha1;
			u.album = album;
			requestId = server.token();
			uploads.put(requestId, u);
		}
		c.data(ticketData(true, "" + uploads.get(requestId).held.size(), requestId));
	}

	private Map<String, Object> ticketData(boolean needUpload, String range, String requestId) {
		return obj("needUpload", needUpload, "uploadIp", "127.0.0.1:" + uploadHost.getLocalPort(), "range", range,
				"callbackUri", server.baseUrl() + "transfer-callback", "salAccessKeyId", "standin",
				"requestId", requestId, "bucketName", "netdisk");
	}

	private void store(Account a, long folderId, String name, byte[] data, boolean album) {
		Node n = server.addFile(folderId, name, data);
		if (album) {
			List<String[]> pictures = albumPictures.computeIfAbsent(a.userId, k -> new ArrayList<>());
			// a picture backed up again is no longer reported deleted
			pictures.removeIf(p -> p[2].equals(n.sha1()));
			pictures.add(new String[] { "" + n.id, name, n.sha1() });
		}
	}

	/**
	 * The upload host, a plain socket server as the app talks to it: it reads the hand-made
	 * "POST /bpupload/{bucket}/{name}" (its Content-Length is 4 short of what the app writes), keeps
	 * what arrives even when the connection breaks off, answers "HTTP/1.1 200 OK" and waits for the
	 * app to hang up.
	 */
	private void acceptUploads() {
		while (!uploadHost.isClosed()) {
			try {
				Socket socket = uploadHost.accept();
				Thread t = new Thread(() -> upload(socket), "stand-in-upload");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void upload(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(10000);
			InputStream in = s.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int ch = in.read();
				if (ch < 0)
					return;
				head.write(ch);
			}
			String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
			long length = 0;
			String type = "";
			for (String line : lines) {
				String lower = line.toLowerCase(Locale.ROOT);
				if (lower.startsWith("content-length:"))
					length = Long.parseLong(line.substring(15).trim());
				else if (lower.startsWith("content-type:"))
					type = line.substring(13).trim();
			}
			int b = type.indexOf("boundary=");
			if (!lines[0].startsWith("POST " + UPLOAD_HOST + "/") || b < 0) {
				answer(s, "400 Bad Request");
				return;
			}
			String boundary = "--" + type.substring(b + 9).trim();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			boolean cut = false;
			while (body.size() < length) {
				int n;
				try {
					n = in.read(buf, 0, (int) Math.min(buf.length, length - body.size()));
				} catch (IOException e) {
					n = -1;
				}
				if (n < 0) {
					cut = true;
					break;
				}
				body.write(buf, 0, n);
				if (dropUploadAt > 0 && received(body.toByteArray()) >= dropUploadAt) {
					cut = true;
					break;
				}
			}
			String status;
			synchronized (server) {
				status = receive(body.toByteArray(), boundary, cut);
			}
			if (!cut)
				answer(s, status);
		} catch (IOException e) {
			// the app went away
		}
	}

	/** File bytes in a body received so far (-1 before the file part starts). */
	private static int received(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int f = text.indexOf("name=\"file\"");
		int start = f < 0 ? -1 : text.indexOf("\r\n\r\n", f);
		return start < 0 ? -1 : body.length - start - 4;
	}

	private static void answer(Socket s, String status) throws IOException {
		s.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		s.getOutputStream().flush();
		s.shutdownOutput();
		// the app writes a few bytes past Content-Length; they are read so that closing sends no reset
		try {
			while (s.getInputStream().read() >= 0) {
			}
		} catch (IOException e) {
			// closed by the app
		}
	}

	/**
	 * A multipart upload body: req_params ("userId*U,objectSize*S,objectSha1*H,requestId*R,...,
	 * range*P-") and the file bytes from P. The bytes are kept from P (a cut body keeps what came,
	 * or up to dropUploadAt); once all are held and their SHA-1 matches, the file stands in its
	 * folder. Returns the status to answer.
	 */
	private String receive(byte[] body, String boundary, boolean cut) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> params = new HashMap<>();
		int p = text.indexOf("name=\"req_params\"");
		int start = p < 0 ? -1 : text.indexOf("\r\n\r\n", p);
		int stop = start < 0 ? -1 : text.indexOf("\r\n", start + 4);
		if (stop > 0) {
			for (String kv : new String(body, start + 4, stop - start - 4, StandardCharsets.UTF_8).split(",")) {
				int star = kv.indexOf('*');
				if (star > 0)
					params.put(kv.substring(0, star), kv.substring(star + 1));
			}
		}
		String range = params.get("range");
		uploadRanges.add(range == null ? "" : range);
		Upload u = params.get("requestId") == null ? null : uploads.get(params.get("requestId"));
		int dataStart = received(body) < 0 ? -1 : body.length - received(body);
		int end = cut ? body.length : text.lastIndexOf("\r\n" + boundary + "--");
		if (u == null || dataStart < 0 || end < dataStart || range == null || !range.matches("\\d+-"))
			return "403 Forbidden";
		int from = Integer.parseInt(range.substring(0, range.length() - 1));
		if (from > u.held.size())
			return "416 Range Not Satisfiable";
		if (cut && dropUploadAt > 0) {
			end = (int) Math.min(end, dataStart + dropUploadAt - from);
			dropUploadAt = 0;
		}
		byte[] kept = u.held.toByteArray();
		u.held.reset();
		u.held.write(kept, 0, from);
		u.held.write(body, dataStart, end - dataStart);
		if (u.held.size() < u.size)
			return "200 OK";
		uploads.values().remove(u);
		byte[] data = u.held.toByteArray();
		if (data.length != u.size || !new Node(0, 0, "", false, data, "").sha1().equals(u.sha1))
			return "409 Conflict";
		store(u.account, u.folderId, u.fileName, data, u.album);
		return "200 OK";
	}

	/** Stops the upload host. */
	void close() {
		try {
			uploadHost.close();
		} catch (IOException e) {
			// closed already
		}
	}

	/**
	 * files/getDeletedPicture (userId, mobilePattern): the album backup's pictures that are no
	 * longer in the drive, as data.deletedPictureFiles [{fileName, sha1}].
	 */
	void deletedPictures(Call c) {
		Account a = c.signedIn();
		if (a == null)
			return;
		List<Object> gone = new ArrayList<>();
		for (String[] p : albumPictures.getOrDefault(a.userId, new ArrayList<>()))
			if (server.node(Long.parseLong(p[0])) == null)
				gone.add(obj("fileName", p[1], "sha1", p[2]));
		c.data(obj("deletedPictureFiles", gone));
	}
}
