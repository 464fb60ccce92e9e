package com.mivaro.netdisk.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;
import com.mivaro.netdisk.model.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Account;
import stubs.server.Node;
import stubs.server.Share;
import stubs.server.ShareApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private StandInServer server;
	private Account account;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		Account frank = server.addAccount("frank", "secret6");
		Node photo = server.addFile(frank.rootId, "trip.jpg", new byte[] { 1, 2, 3, 4 });
		Share share = server.shares.share(frank, false, photo.id);
		server.settings.addMessage("新功能上线", "快来看看", "http://cloud.example/");
		server.settings.addMessage("好友的旅行照片", "转存到你的云盘", ShareApi.LINK + share.sk);
		account = StandIn.logOn(server, "gina", "secret7");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aMessageWithSharedFilesSavesThemIntoMyDrive() throws Exception {
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		StandIn.settle(800);
		String screen = StandIn.screenText(list);
		assertTrue(screen, screen.indexOf("好友的旅行照片") >= 0 && screen.indexOf("好友的旅行照片") < screen.indexOf("新功能上线"));

		ListView messages = (ListView) list.findViewById(R.id.msglist_listview);
		messages.performItemClick(messages.getChildAt(0), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
		StandIn.settle(800);
		assertTrue(StandIn.screenText(message).contains("trip.jpg"));
		assertTrue(message.findViewById(R.id.save_as).isEnabled());

		ListView files = (ListView) message.findViewById(R.id.filelist_listview);
		files.performItemClick(files.getChildAt(0), 0, 0);
		message.findViewById(R.id.save_as).performClick();
		StandIn.settle(800);
		assertEquals(1, server.children(account.rootId).stream().filter(n -> n.name.equals("trip.jpg")).count());
		Intent done = shadowOf(message).getNextStartedActivity();
		assertEquals(MessageSaveAsSuccessAlertActivity.class.getName(), done.getComponent().getClassName());
		MessageSaveAsSuccessAlertActivity alert = Robolectric.buildActivity(MessageSaveAsSuccessAlertActivity.class, done)
				.setup().get();
		alert.findViewById(R.id.share).performClick();
		Intent share = shadowOf(alert).getNextStartedActivity();
		assertEquals("好友的旅行照片, 地址：" + ShareApi.LINK + server.shares.of(server.account("frank")).get(0).sk,
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void afterAPullToRefreshOlderMessagesCanStillBeLoaded() throws Exception {
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		StandIn.settle(800);
		server.settings.addMessage("新消息", "下拉刷新后出现", "http://cloud.example/");
		list.onRefreshStarted(list.listView);
		StandIn.settle(800);
		assertTrue(StandIn.screenText(list).contains("新消息"));
		int asked = server.requests().size();
		list.listView.findViewById(R.id.load_more_view).performClick();
		StandIn.settle(800);
		assertTrue(server.requests().subList(asked, server.requests().size()).stream()
				.anyMatch(r -> r.endsWith("message/getMessageList")));
	}

	@Test
	public void theAlarmPostsANotificationForANewMessageOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the host delivers the alarm's broadcast
		new MsgAlarmReceiver().onReceive(app, new Intent(app, MsgAlarmReceiver.class));
		StandIn.settle(800);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("好友的旅行照片", shadowOf(posted.get(0)).getContentTitle().toString());
		Intent detail = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals("好友的旅行照片", ((MsgInfo) detail.getParcelableExtra(MsgInfo.class.getName())).getTitle());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent next = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MsgAlarmReceiver.class.getName(), next.getComponent().getClassName());

		// the next poll finds nothing new
		new MsgAlarmReceiver().onReceive(app, next);
		StandIn.settle(800);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}
}
