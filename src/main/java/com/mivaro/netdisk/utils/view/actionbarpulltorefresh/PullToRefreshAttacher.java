package com.mivaro.netdisk.utils.view.actionbarpulltorefresh;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pull-to-refresh for an activity: one attacher per activity, shared by all its refreshable views.
 * A header is laid over the top of the window. Pulling a refreshable view down from its top past
 * the threshold and letting go starts a refresh and calls that view's listener; the caller ends it
 * with setRefreshComplete().
 */
public class PullToRefreshAttacher implements View.OnTouchListener {

	// Share of the pulled view's height that must be pulled to refresh
	private static final float REFRESH_DISTANCE = 0.3f;

	private static final Map<Activity, WeakReference<PullToRefreshAttacher>> attachers = new WeakHashMap<Activity, WeakReference<PullToRefreshAttacher>>();

	private final Activity activity;
	private final int headerLayoutId;
	private final HeaderTransformer transformer;
	private final Map<View, PullToRefreshListener> refreshableViews = new WeakHashMap<View, PullToRefreshListener>();
	private final int touchSlop;
	private View headerView;

	private boolean enabled = true;
	private boolean refreshing = false;
	// A gesture that began with its view at the top
	private boolean tracking = false;
	// The header follows the finger
	private boolean pulling = false;
	private boolean releaseReady = false;
	private float startY;

	private PullToRefreshAttacher(Activity activity, PullToRefreshOptions options) {
		this.activity = activity;
		if (options == null)
			options = new PullToRefreshOptions();
		headerLayoutId = options.headerLayoutId;
		transformer = options.headerTransformer != null ? options.headerTransformer : new HeaderTransformer();
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/**
	 * The activity's attacher, made with default options on first use.
	 */
	public static PullToRefreshAttacher get(Activity activity) {
		WeakReference<PullToRefreshAttacher> ref = attachers.get(activity);
		PullToRefreshAttacher attacher = ref != null ? ref.get() : null;
		if (attacher == null)
			attacher = create(activity, new PullToRefreshOptions());
		return attacher;
	}

	/**
	 * Makes the activity's attacher with these options; it replaces any earlier one.
	 */
	public static PullToRefreshAttacher create(Activity activity, PullToRefreshOptions options) {
		PullToRefreshAttacher attacher = new PullToRefreshAttacher(activity, options);
		attachers.put(activity, new WeakReference<PullToRefreshAttacher>(attacher));
		return attacher;
	}

	/**
	 * Pulls on view refresh through listener. Takes the view's touch listener.
	 */
	public void addRefreshableView(View view, PullToRefreshListener listener) {
		refreshableViews.put(view, listener);
		view.setOnTouchListener(this);
		ensureHeader();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Shows or hides the refreshing header from code; no listener is called.
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing == this.refreshing)
			return;
		if (refreshing) {
			startRefresh(null);
			transformer.fadeOutContent();
		} else {
			setRefreshComplete();
		}
	}

	/**
	 * Ends the refresh and hides the header.
	 */
	public void setRefreshComplete() {
		refreshing = false;
		pulling = false;
		releaseReady = false;
		if (headerView != null)
			transformer.hideHeaderView();
	}

	/**
	 * Off: pulls are ignored and a pull under way is dropped. A running refresh goes on.
	 */
	public void setRefreshEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled && pulling)
			cancelPull();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!enabled || refreshing) {
			tracking = false;
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = isAtTop(view);
			startY = y;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				// The view may reach its top during the gesture; tracking starts there
				if (!isAtTop(view)) {
					tracking = false;
					return false;
				}
				if (!tracking) {
					tracking = true;
					startY = y;
					return false;
				}
				if (y - startY <= touchSlop)
					return false;
				startPull(view);
				startY = y;
			}
			onPull(view, y - startY);
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (!pulling)
				return false;
			pulling = false;
			if (releaseReady && event.getActionMasked() == MotionEvent.ACTION_UP)
				startRefresh(view);
			else
				cancelPull();
			return true;
		}
		return pulling;
	}

	// The view shows its first row (or nothing) at its top
	private boolean isAtTop(View view) {
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			if (list.getCount() == 0 || list.getChildCount() == 0)
				return true;
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !view.canScrollVertically(-1);
	}

	private void startPull(View view) {
		pulling = true;
		releaseReady = false;
		// The view lets go of the gesture (pressed rows, scrolling)
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		view.onTouchEvent(cancel);
		cancel.recycle();
		ensureHeader();
		placeHeader();
		transformer.showHeaderView();
	}

	private void onPull(View view, float dy) {
		if (dy < 0) {
			// Pushed back above the start: the pull is over
			cancelPull();
			tracking = false;
			return;
		}
		float distance = view.getHeight() * REFRESH_DISTANCE;
		if (distance <= 0)
			distance = 100 * view.getResources().getDisplayMetrics().density;
		float pos = dy / distance;
		if (pos >= 1f) {
			if (!releaseReady) {
				releaseReady = true;
				transformer.onPulled(1f);
				transformer.onReleaseToRefresh();
			}
		} else {
			if (releaseReady) {
				releaseReady = false;
				transformer.onReset();
			}
			transformer.onPulled(pos);
		}
	}

	private void cancelPull() {
		pulling = false;
		releaseReady = false;
		if (headerView != null && !refreshing)
			transformer.hideHeaderView();
	}

	// view == null: started from code, no listener
	private void startRefresh(View view) {
		refreshing = true;
		releaseReady = false;
		ensureHeader();
		placeHeader();
		transformer.showHeaderView();
		transformer.onRefreshStarted();
		if (view != null) {
			PullToRefreshListener listener = refreshableViews.get(view);
			if (listener != null)
				listener.onRefreshStarted(view);
		}
	}

	/**
	 * Adds the header, hidden, at the top of the window's decor view.
	 */
	private void ensureHeader() {
		if (headerView != null)
			return;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		if (headerLayoutId != 0) {
			headerView = LayoutInflater.from(activity).inflate(headerLayoutId, decor, false);
		} else {
			TextView label = new TextView(activity);
			int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
			label.setPadding(pad, pad, pad, pad);
			label.setGravity(Gravity.CENTER);
			label.setBackgroundColor(Color.WHITE);
			label.setTextColor(Color.DKGRAY);
			headerView = label;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		headerView.setVisibility(View.GONE);
		decor.addView(headerView, params);
		transformer.onViewCreated(activity, headerView);
	}

	// Below the status bar, over the action bar
	private void placeHeader() {
		if (!(headerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
			return;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (params.topMargin != frame.top) {
			params.topMargin = frame.top;
			headerView.setLayoutParams(params);
		}
	}
}
