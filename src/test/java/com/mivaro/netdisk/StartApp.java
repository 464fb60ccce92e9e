package com.mivaro.netdisk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.netdisk.ui.logon.WelcomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * The README's start command: runs the app from its launcher against the stand-in server and
 * prints what each screen it opens shows. Not part of the test run (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		StandInServer server = StandIn.start();
		Activity screen = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		for (int i = 0; i < 5 && screen != null; i++) {
			StandIn.settle(2500);
			System.out.println("== " + screen.getClass().getSimpleName() + "\n" + StandIn.screenText(screen));
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		server.stop();
	}
}
