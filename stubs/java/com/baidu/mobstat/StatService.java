package com.baidu.mobstat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside analytics SDK: it sends nothing and records each call, so that
 * tests can read what the app reported.
 */
public class StatService {
	public static final List<String> calls = new ArrayList<String>();

	public static void onEvent(Object context, String id, String label, int count) {
		calls.add("event " + id + " " + label + " " + count);
	}

	public static void onEvent(Object context, String id, String label) {
		calls.add("event " + id + " " + label);
	}

	public static void onResume(Object page) {
		calls.add("resume " + page.getClass().getSimpleName());
	}

	public static void onPause(Object page) {
		calls.add("pause " + page.getClass().getSimpleName());
	}

	public static void setDebugOn(boolean on) {
		calls.add("debug " + on);
	}
}
