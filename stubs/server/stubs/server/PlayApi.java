package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The media SDK's local play server (the port MediaSDK.getPort answers): GET
 * /play.mp4?type=ppvod2&playlink=... opens a stream and answers its bytes; GET /close?serialnum=N
 * closes the open streams.
 */
public final class PlayApi {
	/** The play links of the streams now open. */
	private final List<String> open = Collections.synchronizedList(new ArrayList<>());
	/** The serial numbers of the close requests, in order. */
	private final List<String> closes = Collections.synchronizedList(new ArrayList<>());

	private PlayApi() {
	}

	static void install(StandInServer s) {
		PlayApi t = new PlayApi();
		s.play = t;
		s.on("/play.mp4", t::play);
		s.on("/close", t::close);
	}

	void play(Call c) {
		String link = c.param("playlink");
		if (!"ppvod2".equals(c.param("type")) || link == null) {
			c.status(404);
			return;
		}
		open.add(link);
		// an MP4 file starts with an ftyp box
		c.bytes("video/mp4", new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 });
	}

	void close(Call c) {
		String serial = c.param("serialnum");
		if (serial == null) {
			c.status(400);
			return;
		}
		closes.add(serial);
		open.clear();
		c.bytes("text/plain", "OK".getBytes());
	}

	public List<String> open() {
		synchronized (open) {
			return new ArrayList<>(open);
		}
	}

	public List<String> closes() {
		synchronized (closes) {
			return new ArrayList<>(closes);
		}
	}
}
