package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request and the reply being built for it. The reply is sent after the handler returns.
 */
public class Call {
	public final StandInServer server;
	public final String method;
	public final String path;
	public final Map<String, String> query;
	public final Map<String, String> form;
	public final Map<String, String> cookies = new HashMap<>();
	public final byte[] body;
	/** The request's headers. */
	public final com.sun.net.httpserver.Headers requestHeaders;

	int status = 200;
	String type = "application/json;charset=UTF-8";
	byte[] reply = new byte[0];
	final List<String[]> headers = new ArrayList<>();
	/** A reply body written after the headers, outside the server's lock (see stream). */
	BodyWriter writer;
	long writerLength;

	/** Writes a streamed reply body. */
	public interface BodyWriter {
		void write(OutputStream out) throws IOException;
	}

	Call(StandInServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.method = ex.getRequestMethod();
		this.path = ex.getRequestURI().getPath();
		this.query = parse(ex.getRequestURI().getRawQuery());
		this.body = ex.getRequestBody().readAllBytes();
		this.requestHeaders = ex.getRequestHeaders();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		this.form = ct != null && ct.startsWith("application/x-www-form-urlencoded")
				? parse(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
		for (String line : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : line.split(";")) {
				int eq = part.indexOf('=');
				String name = eq < 0 ? part.trim() : part.substring(0, eq).trim();
				if (eq > 0 && !name.startsWith("$"))
					cookies.put(name, part.substring(eq + 1).trim().replace("\"", ""));
			}
		}
	}

	static Map<String, String> parse(String s) {
		Map<String, String> map = new HashMap<>();
		if (s == null)
			return map;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	/** A form field, else a query parameter, else null. */
	public String param(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	/** The path segments after prefix: tail("/a/") of "/a/x/y" is [x, y]. */
	public String[] tail(String prefix) {
		String rest = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
		if (rest.startsWith("/"))
			rest = rest.substring(1);
		return rest.isEmpty() ? new String[0] : rest.split("/");
	}

	/** The account of this call's session cookies, or null. */
	public Account account() {
		return server.sessionAccount(cookies.get("authId"), cookies.get("secureToken"));
	}

	/** The session's account; without one the reply becomes the "not logged on" error and null is returned. */
	public Account signedIn() {
		Account a = account();
		if (a == null)
			retCode("pan_interceptor_0000_e");
		return a;
	}

	/** Success: 200 with {"data": data}. */
	public void data(Object data) {
		json(Json.obj("data", data));
	}

	/** 200 with this JSON body as is. */
	public void json(Object value) {
		type = "application/json;charset=UTF-8";
		reply = Json.write(value).getBytes(StandardCharsets.UTF_8);
	}

	/** An error the app reads from the header: 200, SNRetCode: code (ending in "_e"). */
	public void retCode(String code) {
		header("SNRetCode", code);
		json(Json.obj());
	}

	public void bytes(String contentType, byte[] data) {
		type = contentType;
		reply = data;
	}

	/** A reply of length bytes that writer sends once the handler has returned (for slow bodies). */
	public void stream(String contentType, long length, BodyWriter writer) {
		type = contentType;
		this.writer = writer;
		writerLength = length;
	}

	public void header(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void status(int status) {
		this.status = status;
	}

	void send(HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		for (String[] h : headers)
			ex.getResponseHeaders().add(h[0], h[1]);
		boolean head = method.equals("HEAD");
		if (writer != null && !head) {
			ex.sendResponseHeaders(status, writerLength == 0 ? -1 : writerLength);
			try (OutputStream out = ex.getResponseBody()) {
				writer.write(out);
			}
			ex.close();
			return;
		}
		ex.sendResponseHeaders(status, head ? -1 : reply.length == 0 ? -1 : reply.length);
		if (!head && reply.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		}
		ex.close();
	}
}
