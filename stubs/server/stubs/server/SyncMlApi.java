package stubs.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The SyncML peer for contacts (ContactSync.do) and SMS (MessageSync.do): a SyncML 1.2 server
 * that authenticates the credential of the first message (Base64 of "userId:password"), keeps
 * each account's items (vCards, SMS cards) under server ids (guids) with the client ids (luids)
 * they map to, applies the client's Sync (Add/Replace/Delete) on backup and sends its items back
 * as a Sync of Adds on restore, taking the Map of new client ids. Replies follow
 * ClientSyncResponceXml: root SyncML without a namespace, the header's MsgID numeric, numeric
 * Status data for Sync and Map (the server's item count). A message of an unknown session or with
 * a wrong credential gets the "Please log in" text, which the client takes as an error.
 */
final class SyncMlApi {
	static final String SERVLET = "/cloud-api/sapi/servlet/";
	static final String SERVER_URI = "https://www.sync-host.example/sync";

	/** One sync session: its account and store, and the Alert code it started with. */
	static final class Session {
		Account account;
		Map<String, String[]> store;
		int alert;
		String device;
		String local;
		String remote;
	}

	/** The peer's state in a server: open sessions, the last anchor of each store, the next guid. */
	static final class State {
		final Map<String, Session> sessions = new HashMap<>();
		final Map<String, String> anchors = new HashMap<>();
		long nextGuid = 5000;
	}

	private SyncMlApi() {
	}

	static void install(StandInServer s) {
		s.on(SERVLET + "ContactSync.do", c -> sync(c, true));
		s.on(SERVLET + "MessageSync.do", c -> sync(c, false));
	}

	static void sync(Call c, boolean contacts) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(c.body));
		Element hdr = child(doc.getDocumentElement(), "SyncHdr");
		Element body = child(doc.getDocumentElement(), "SyncBody");
		String sessionId = text(hdr, "SessionID");
		String msgId = text(hdr, "MsgID");
		String key = (contacts ? "contacts:" : "sms:") + sessionId;
		State state = c.server.syncMl;
		Session session = state.sessions.get(key);
		if ("1".equals(msgId)) {
			Account a = credential(c.server, text(hdr, "Cred", "Data"));
			Element alert = child(body, "Alert");
			if (a == null || alert == null) {
				c.bytes("text/plain;charset=UTF-8", "Please log in first".getBytes(StandardCharsets.UTF_8));
				return;
			}
			session = new Session();
			session.account = a;
			session.store = contacts ? a.contactCards : a.smsCards;
			session.alert = Integer.parseInt(text(alert, "Data").trim());
			session.device = text(hdr, "Source", "LocURI");
			Element item = child(alert, "Item");
			session.local = text(item, "Source", "LocURI");
			session.remote = text(item, "Target", "LocURI");
			state.sessions.put(key, session);
		} else if (session == null) {
			c.bytes("text/plain;charset=UTF-8", "Please log in first".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Reply r = new Reply(sessionId, msgId, session);
		r.status("SyncHdr", "0", SERVER_URI, session.device, "200");
		String anchorKey = key.substring(0, key.indexOf(':') + 1) + session.account.userId;
		boolean counted = false;
		for (Element cmd : children(body)) {
			String name = cmd.getTagName();
			String cmdId = text(cmd, "CmdID");
			if (name.equals("Alert")) {
				r.status("Alert", cmdId, session.remote, session.local, "200");
				if ("1".equals(msgId)) {
					r.alert(session.alert, state.anchors.getOrDefault(anchorKey, "0"));
				} else if (session.alert == 205 || session.alert == 204) {
					r.syncAll(session.store);
				}
			} else if (name.equals("Sync")) {
				List<String[]> results = new ArrayList<>();
				for (Element op : children(cmd)) {
					String opName = op.getTagName();
					if (!opName.equals("Add") && !opName.equals("Replace") && !opName.equals("Delete"))
						continue;
					for (Element item : childList(op, "Item")) {
						String source = text(item, "Source", "LocURI");
						String guid = apply(state, session.store, opName, luid(source), text(item, "Data"));
						results.add(new String[] { opName, text(op, "CmdID"), guid, source,
								guid == null ? "211" : "200" });
					}
				}
				r.status("Sync", cmdId, text(cmd, "Target", "LocURI"), text(cmd, "Source", "LocURI"),
						"" + session.store.size());
				for (String[] x : results)
					r.status(x[0], x[1], x[2], x[3], x[4]);
			} else if (name.equals("Map")) {
				for (Element mapItem : childList(cmd, "MapItem")) {
					String[] held = session.store.get(text(mapItem, "Target", "LocURI"));
					String source = text(mapItem, "Source", "LocURI");
					if (held != null && source != null)
						held[0] = luid(source);
				}
				r.status("Map", cmdId, text(cmd, "Target", "LocURI"), text(cmd, "Source", "LocURI"),
						"" + session.store.size());
				counted = true;
			}
		}
		// a restore's last message holds no Map when nothing new was added; its count still comes in a Map status
		if (!counted && Integer.parseInt(msgId.trim()) > 2 && (session.alert == 205 || session.alert == 204))
			r.status("Map", null, session.local, session.remote, "" + session.store.size());
		if (contacts)
			session.account.contactCount = session.store.size();
		else
			session.account.smsCount = session.store.size();
		if (!"1".equals(msgId))
			state.anchors.put(anchorKey, sessionId);
		c.bytes("application/vnd.syncml+xml;charset=UTF-8", r.xml().getBytes(StandardCharsets.UTF_8));
	}

	/** The client id in a client LocURI "<luid>_<userId>". */
	private static String luid(String locUri) {
		return locUri == null || locUri.lastIndexOf('_') < 0 ? locUri : locUri.substring(0, locUri.lastIndexOf('_'));
	}

	/** The account whose "userId:password" the Base64 credential holds, or null. */
	private static Account credential(StandInServer s, String cred) {
		if (cred == null)
			return null;
		String plain;
		try {
			plain = new String(Base64.getMimeDecoder().decode(cred.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = plain.indexOf(':');
		if (colon < 0)
			return null;
		Account a = s.accounts.get(plain.substring(0, colon));
		return a != null && a.password.equals(plain.substring(colon + 1)) ? a : null;
	}

	/** Applies one item; returns its guid, or null when a Delete found nothing. */
	private static String apply(State state, Map<String, String[]> store, String op, String luid, String data) {
		String guid = null;
		for (Map.Entry<String, String[]> e : store.entrySet())
			if (luid != null && luid.equals(e.getValue()[0]))
				guid = e.getKey();
		if (op.equals("Delete")) {
			if (guid != null)
				store.remove(guid);
			return guid;
		}
		if (guid == null)
			guid = String.valueOf(state.nextGuid++);
		store.put(guid, new String[] { luid, data });
		return guid;
	}

	// ---- XML

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<>();
		if (e == null)
			return list;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static List<Element> childList(Element e, String name) {
		List<Element> list = new ArrayList<>();
		for (Element x : children(e))
			if (x.getTagName().equals(name))
				list.add(x);
		return list;
	}

	private static Element child(Element e, String name) {
		List<Element> list = childList(e, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The text of the element at path below e, or null. */
	private static String text(Element e, String... path) {
		for (String p : path)
			e = child(e, p);
		return e == null ? null : e.getTextContent();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A reply message being built. */
	private static final class Reply {
		private final StringBuilder body = new StringBuilder();
		private final String sessionId;
		private final String msgId;
		private final Session session;
		private int cmdId = 1;

		Reply(String sessionId, String msgId, Session session) {
			this.sessionId = sessionId;
			this.msgId = msgId;
			this.session = session;
		}

		void status(String cmd, String cmdRef, String targetRef, String sourceRef, String data) {
			body.append("<Status><CmdID>").append(cmdId++).append("</CmdID><MsgRef>").append(msgId)
					.append("</MsgRef><CmdRef>").append(cmdRef == null ? "0" : cmdRef).append("</CmdRef><Cmd>")
					.append(cmd).append("</Cmd>");
			if (targetRef != null)
				body.append("<TargetRef>").append(esc(targetRef)).append("</TargetRef>");
			if (sourceRef != null)
				body.append("<SourceRef>").append(esc(sourceRef)).append("</SourceRef>");
			body.append("<Data>").append(data).append("</Data></Status>");
		}

		void alert(int code, String last) {
			body.append("<Alert><CmdID>").append(cmdId++).append("</CmdID><Data>").append(code)
					.append("</Data><Item><Target><LocURI>").append(esc(String.valueOf(session.local)))
					.append("</LocURI></Target><Source><LocURI>").append(esc(String.valueOf(session.remote)))
					.append("</LocURI></Source><Meta><Anchor xmlns=\"syncml:metinf\"><Last>").append(last)
					.append("</Last><Next>").append(System.currentTimeMillis())
					.append("</Next></Anchor></Meta></Item></Alert>");
		}

		/** A Sync of Adds holding every item of the store. */
		void syncAll(Map<String, String[]> store) {
			body.append("<Sync><CmdID>").append(cmdId++).append("</CmdID><Target><LocURI>")
					.append(esc(String.valueOf(session.local))).append("</LocURI></Target><Source><LocURI>")
					.append(esc(String.valueOf(session.remote))).append("</LocURI></Source>");
			for (Iterator<Map.Entry<String, String[]>> it = store.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String[]> e = it.next();
				body.append("<Add><CmdID>").append(cmdId++).append("</CmdID><Item><Source><LocURI>")
						.append(e.getKey()).append("</LocURI></Source>")
						.append("<Meta><Type xmlns=\"syncml:metinf\">text/x-vcard</Type></Meta><Data>")
						.append(esc(e.getValue()[1])).append("</Data></Item></Add>");
			}
			body.append("</Sync>");
		}

		String xml() {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SyncML><SyncHdr><VerDTD>1.2</VerDTD>"
					+ "<VerProto>SyncML/1.2</VerProto><SessionID>" + esc(sessionId) + "</SessionID><MsgID>" + msgId
					+ "</MsgID><Target><LocURI>" + esc(String.valueOf(session.device)) + "</LocURI></Target>"
					+ "<Source><LocURI>" + SERVER_URI + "</LocURI></Source></SyncHdr><SyncBody>" + body
					+ "<Final/></SyncBody></SyncML>";
		}
	}
}
