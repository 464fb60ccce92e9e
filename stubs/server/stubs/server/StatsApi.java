package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statistics collector that StatisticsUploader posts to: four form POSTs (business data
 * sysdata/typedata; performance sys_data/run_data/http_data/perf_data/sign; crash
 * sys_data/crash_data/sign; custom sys_data/custom_data/sign). It keeps every form it took. The
 * business path answers "true", the only body the app counts as sent there; the others answer 200.
 */
public final class StatsApi {
	public static final String BUSINESS = "/sa/phoneSDK.gif";
	public static final String PERFORMANCE = "/perfSDK.gif";
	public static final String CRASH = "/crashSDK.gif";
	public static final String CUSTOM = "/customSDK.gif";

	/** The forms taken, in order; each also holds its path under "path". */
	private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
	/** The collector answers 503 while this is true (as during an outage). */
	public volatile boolean down;

	private StatsApi() {
	}

	static void install(StandInServer s) {
		StatsApi t = new StatsApi();
		s.stats = t;
		s.on(BUSINESS, t::collect);
		s.on(PERFORMANCE, t::collect);
		s.on(CRASH, t::collect);
		s.on(CUSTOM, t::collect);
	}

	void collect(Call c) {
		if (!c.method.equals("POST")) {
			c.status(405);
			return;
		}
		if (down) {
			c.status(503);
			c.bytes("text/plain", "down".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> form = new HashMap<>(c.form);
		form.put("path", c.path);
		received.add(form);
		c.bytes("text/plain", (c.path.equals(BUSINESS) ? "true" : "ok").getBytes(StandardCharsets.UTF_8));
	}

	/** The forms taken at this path, in order. */
	public List<Map<String, String>> received(String path) {
		List<Map<String, String>> list = new ArrayList<>();
		synchronized (received) {
			for (Map<String, String> f : received)
				if (f.get("path").equals(path))
					list.add(f);
		}
		return list;
	}
}
