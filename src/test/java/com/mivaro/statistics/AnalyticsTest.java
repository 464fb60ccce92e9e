package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.register.RegisterActivity;
import com.mivaro.netdisk.ui.setting.SettingActivity;
import com.mivaro.upload.StatisticsUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubs.server.Account;
import stubs.server.StandInServer;
import stubs.server.StatsApi;

/**
 * The analytics: what the app records is kept in files/saved.cfg and posted to the stand-in's
 * collector; a crash on a thread is kept, posted and handed on to the previous handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private static final String PHONE = "13900000021";
	private StandInServer server;
	private Thread.UncaughtExceptionHandler before;
	private final List<Throwable> handedOn = new ArrayList<>();
	private ServiceController<UpDownloadService> service;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(before);
		if (service != null)
			service.destroy();
		server.stop();
	}

	private static Properties saved() throws Exception {
		Properties p = new Properties();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.cfg");
		if (file.exists())
			try (FileInputStream in = new FileInputStream(file)) {
				p.load(in);
			}
		return p;
	}

	private static void type(RegisterActivity r, int id, String text) {
		((EditText) r.findViewById(id)).setText(text);
	}

	/** A new account through the register screen: phone, SMS code, password. */
	private void register() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.user_name, PHONE);
		r.findViewById(R.id.btn_resend).performClick();
		for (int i = 0; i < 50 && server.smsCode(PHONE) == null; i++)
			StandIn.settle(100);
		type(r, R.id.verification_code_view, server.smsCode(PHONE));
		r.findViewById(R.id.btn_next).performClick();
		StandIn.settle(1000);
		type(r, R.id.user_pwd, "abc123");
		r.findViewById(R.id.btn_complete).performClick();
		for (int i = 0; i < 50 && shadowOf(r).peekNextStartedActivity() == null; i++)
			StandIn.settle(100);
	}

	/** Waits until the collector holds a form at this path and returns the last one. */
	private Map<String, String> posted(String path) throws Exception {
		for (int i = 0; i < 50 && server.stats.received(path).isEmpty(); i++)
			StandIn.settle(100);
		List<Map<String, String>> forms = server.stats.received(path);
		assertFalse("nothing posted to " + path, forms.isEmpty());
		return forms.get(forms.size() - 1);
	}

	@Test
	public void aSessionOnTheScreensPostsItsPagesAndRunData() throws Exception {
		StandIn.logOn(server, PHONE, "abc123");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		Robolectric.buildActivity(SettingActivity.class).setup().pause();
		main.destroy();
		String pages = posted(StatsApi.BUSINESS).get("typedata");
		assertTrue(pages, pages.matches(".*\"info_useinfo\":\"\\d{17}\\|\\d{17}\\|\\d{17}\".*"));
		assertTrue(pages, pages.contains("|" + MainActivity.class.getName() + "|") && pages.contains("|" + SettingActivity.class.getName() + "|"));
		Map<String, String> performance = posted(StatsApi.PERFORMANCE);
		assertTrue(performance.get("run_data"), performance.get("run_data").matches("\\d{17}\\|\\d{17}\\|.*"));
		assertEquals(StatisticsUploader.md5Hex(performance.get("run_data")), performance.get("sign"));
	}

	@Test
	public void registrationIsKeptAndPostedToTheCollector() throws Exception {
		register();
		assertTrue(saved().getProperty("register").matches("\\d{17}\\|" + PHONE + "\\|1"));
		Map<String, String> business = posted(StatsApi.BUSINESS);
		assertEquals(18, business.get("sysdata").split("\\|", -1).length);
		assertTrue(business.get("typedata"), business.get("typedata").contains("\"info_register\":\"" + saved().getProperty("register")));
		assertEquals(13, posted(StatsApi.PERFORMANCE).get("sys_data").split("\\|", -1).length);
	}

	@Test
	public void aCollectorOutageQueuesTheDataForLater() throws Exception {
		server.stats.down = true;
		register();
		StandIn.settle(1500);
		Properties p = saved();
		assertEquals("send_id_1", p.getProperty("sendQueue"));
		assertTrue(p.toString(), p.getProperty("send_id_1").contains("info_register"));
		assertEquals("sendsys_id_1", p.getProperty("sendQueuesys"));
		// the queued business data left the session's rows
		assertEquals(null, p.getProperty("register"));
	}

	@Test
	public void aCrashAfterAnUploadIsKeptPostedWithTheEventsAndHandedOn() throws Exception {
		Account account = StandIn.logOn(server, PHONE, "abc123");
		File file = new File(Environment.getExternalStorageDirectory(), "a.txt");
		Files.write(file.toPath(), "words".getBytes());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(UpDownloadService.class, started).create().startCommand(0, 1);
		HomeActions.uploadFiles(main, new String[] { file.getPath() },
				SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
		for (int i = 0; i < 50 && !saved().getProperty("custom_data", "").contains("usrmsg"); i++)
			StandIn.settle(100);
		assertEquals(1, server.children(account.rootId).stream().filter(n -> n.name.equals("a.txt")).count());

		IllegalStateException boom = new IllegalStateException("boom");
		Thread worker = new Thread(() -> {
			throw boom;
		});
		worker.start();
		worker.join();
		assertEquals(List.of(boom), handedOn);

		String[] crash = posted(StatsApi.CRASH).get("crash_data").split("\\|");
		String text = new String(Base64.decode(crash[1], Base64.DEFAULT));
		assertTrue(text, text.contains("java.lang.IllegalStateException: boom") && text.contains("MODEL="));
		String custom = posted(StatsApi.CUSTOM).get("custom_data");
		assertTrue(custom, custom.contains("|biz|usrmsg|") && custom.contains("file:a.txt:S"));
		assertTrue(posted(StatsApi.BUSINESS).get("typedata").contains("\"info_useinfo\":\""));
		StandIn.settle(500);
		Properties p = saved();
		assertEquals(null, p.getProperty("crash"));
		assertEquals(null, p.getProperty("custom_data"));
	}
}
