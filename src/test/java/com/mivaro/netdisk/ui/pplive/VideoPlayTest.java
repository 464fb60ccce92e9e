package com.mivaro.netdisk.ui.pplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.VideoView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.server.StandInServer;

/**
 * Playing a cloud video through the media SDK's local play server (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
	private static final String PLAYER_ACTION = "com.mivaro.netdisk.media.video_play_action";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The video screen as startVideo opens it for an item. */
	private ActivityController<VideoPlayActivity> play() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		VideoPlayActivity.startVideo(from, new PlayItem("2", "31", "web77", 7, "pp", "小猫"));
		Intent started = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(VideoPlayActivity.class, started);
	}

	private String localAddress() {
		return "http://127.0.0.1:" + server.port() + "/play.mp4?type=ppvod2&playlink=";
	}

	@Test
	public void withoutAPlayerTheVideoPlaysInTheScreenAndClosingClosesTheStream() throws Exception {
		// no app answers the player action
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityController<VideoPlayActivity> controller = play().setup();
		VideoView view = (VideoView) controller.get().findViewById(R.id.live_player_videoview);
		String uri = shadowOf(view).getVideoURIString();
		assertTrue(uri, uri.startsWith(localAddress()));
		assertTrue(Uri.parse(uri).getQueryParameter("playlink").startsWith("7?ft=0&type=phone.android.cloudplay&playurl="));

		controller.pause().stop();
		for (int i = 0; i < 50 && server.play.closes().isEmpty(); i++)
			StandIn.settle(100);
		assertEquals(1, server.play.closes().size());
	}

	@Test
	public void anInstalledPlayerGetsTheLocalAddressAndTheScreenCloses() throws Exception {
		ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
		IntentFilter filter = new IntentFilter(PLAYER_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, filter);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		VideoPlayActivity screen = play().setup().get();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(PLAYER_ACTION, sent.getAction());
		assertTrue(sent.getStringExtra("itemLocation").startsWith(localAddress()));
		assertEquals("小猫", sent.getStringExtra("itemTitle"));
		assertTrue(screen.isFinishing());
		assertEquals(List.of(), server.play.closes());
	}
}
