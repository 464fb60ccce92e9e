package com.mivaro.netdisk.utils.view.actionbarpulltorefresh;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the pull state in the header view. This plain one only shows and hides the header and,
 * when the header is a TextView (the default header), writes the state into it. Subclasses
 * override what they draw themselves.
 */
public class HeaderTransformer {

	private View headerView;

	/**
	 * Called once, after the header has been added to the activity's window.
	 */
	public void onViewCreated(Activity activity, View view) {
		headerView = view;
		onReset();
	}

	/**
	 * Back to idle, before a new pull.
	 */
	public void onReset() {
		setLabel("下拉刷新");
	}

	/**
	 * pos runs from 0 (just started) to 1 (threshold reached).
	 */
	public void onPulled(float pos) {
	}

	public void onRefreshStarted() {
		setLabel("正在刷新…");
	}

	/**
	 * The pull passed the threshold: letting go now refreshes.
	 */
	public void onReleaseToRefresh() {
		setLabel("松开刷新");
	}

	public void onConfigurationChanged(Activity activity, Configuration configuration) {
	}

	/**
	 * Hides the header's text while a refresh started from code runs.
	 */
	public void fadeOutContent() {
	}

	/**
	 * Returns true when the header was hidden and is now shown.
	 */
	public boolean showHeaderView() {
		boolean changed = headerView.getVisibility() != View.VISIBLE;
		headerView.setVisibility(View.VISIBLE);
		return changed;
	}

	/**
	 * Returns true when the header was shown and is now hidden; it is reset at once.
	 */
	public boolean hideHeaderView() {
		boolean changed = headerView.getVisibility() != View.GONE;
		headerView.setVisibility(View.GONE);
		onReset();
		return changed;
	}

	private void setLabel(CharSequence text) {
		if (headerView instanceof TextView)
			((TextView) headerView).setText(text);
	}
}
