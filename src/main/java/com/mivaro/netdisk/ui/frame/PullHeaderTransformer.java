/*
 * Drives the pull-to-refresh header. It binds the header's text, content and progress views,
 * styles them from a theme attribute with action-bar fallbacks, and updates them as the pull moves
 * through its states. onViewCreated must run first, because it sets the views, labels and
 * animDuration that the other callbacks read. The null checks in the callbacks cover views missing
 * from the layout, but showHeaderView and hideHeaderView require headerView and contentView to be
 * set. HeaderHideAnimatorListener calls back into onReset when a hide finishes.
 */
package com.mivaro.netdisk.ui.frame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.netdisk.AutoCompleteStyleable;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.HeaderTransformer;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.compat.AlphaCompat;

public class PullHeaderTransformer extends HeaderTransformer {

	private boolean hasTint = false;
	private long animDuration;
	private CharSequence refreshingLabel;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private int tintColor;
	private ProgressBar progressBar;
	private TextView pullText;
	private ViewGroup contentView;
	private View headerView;
	private final Interpolator interpolator = new AccelerateInterpolator();

	public PullHeaderTransformer() {
		// getMinSdkVersion is called from the constructor, so an override runs before subclass
		// fields are initialised and must not read them.
		final int sdkInt = getMinSdkVersion();
		if (Build.VERSION.SDK_INT < sdkInt)
			throw new IllegalStateException(
					"This HeaderTransformer is designed to run on SDK " + sdkInt + "+. If using ActionBarSherlock "
							+ "or ActionBarCompat you should use the appropriate provided extra.");

	}

	/**
	 * Resolves theme attribute i to a style resource, then reads the attributes ai from that
	 * style. The caller must recycle the result.
	 */
	protected static TypedArray getThemedAttributes(Context context, int i, int ai[]) {
		TypedValue typedvalue = new TypedValue();
		context.getTheme().resolveAttribute(i, typedvalue, true);
		return context.obtainStyledAttributes(typedvalue.resourceId, ai);
	}

	private void applyHeaderStyle(Activity activity, View view) {
		// Indexes used below: 0 background drawable, 1 header height, 2 text appearance, 3
		// progress tint, and 4 to 6 the pull, refreshing and release labels.
		TypedArray typedarray = getThemedAttributes(activity, R.attr.ptrHeaderStyle, AutoCompleteStyleable.pullToRefreshHeader);
		if (contentView != null) {
			// If the style has no height, the content takes the theme's action bar height.
			int i = typedarray.getDimensionPixelSize(1, getActionBarSize(activity));
			contentView.getLayoutParams().height = i;
			contentView.requestLayout();
		}
		Drawable drawable;
		if (typedarray.hasValue(0))
			drawable = typedarray.getDrawable(0);
		else
			drawable = getActionBarBackground(activity);
		// When the chosen drawable is opaque, the content view's own background is removed, so
		// only the text's background shows.
		if (drawable != null) {
			pullText.setBackgroundDrawable(drawable);
			// -1 is PixelFormat.OPAQUE
			if (contentView != null && drawable.getOpacity() == -1)
				contentView.setBackgroundResource(0);
		}
		Context context = view.getContext();
		int j = typedarray.getResourceId(2, getTitleTextStyle(context));
		// An id of 0 means neither the style nor the action bar supplies a text appearance, so the
		// text keeps its current one.
		if (j != 0)
			pullText.setTextAppearance(context, j);
		if (typedarray.hasValue(3)) {
			// Once set, hasTint stays true; later style passes never clear it.
			hasTint = true;
			tintColor = typedarray.getColor(3, 0);
		}
		// Labels found in the style override the string resources that onViewCreated loads just
		// before calling this method.
		if (typedarray.hasValue(4))
			pullLabel = typedarray.getString(4);
		if (typedarray.hasValue(5))
			refreshingLabel = typedarray.getString(5);
		if (typedarray.hasValue(6))
			releaseLabel = typedarray.getString(6);
		typedarray.recycle();
	}

	/**
	 * Tints both the determinate and the indeterminate drawable, so pulling and refreshing share
	 * one colour. Without a tint, any earlier filter is cleared.
	 */
	private void applyProgressTint() {
		if (progressBar != null) {
			if (hasTint) {
				progressBar.getProgressDrawable().setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
				progressBar.getIndeterminateDrawable().setColorFilter(tintColor,
						android.graphics.PorterDuff.Mode.SRC_ATOP);
			} else {
				progressBar.getProgressDrawable().clearColorFilter();
				progressBar.getIndeterminateDrawable().clearColorFilter();
			}
		}
	}

	protected Drawable getActionBarBackground(Context context) {
		TypedArray typedarray = getThemedAttributes(context, android.R.attr.actionBarStyle,
				new int[] { android.R.attr.background });
		Drawable drawable1;
		try {
			drawable1 = typedarray.getDrawable(0);
		} finally {
			typedarray.recycle();
		}
		return drawable1;
	}

	@Override
	public void onReset() {
		// Restores the idle state: the progress bar is hidden, empty and determinate, the pull
		// label is shown, and the content is fully opaque again after fadeOutContent lowered its
		// alpha.
		if (progressBar != null) {
			progressBar.setVisibility(8);
			progressBar.setProgress(0);
			progressBar.setIndeterminate(false);
		}
		if (pullText != null) {
			pullText.setVisibility(0);
			pullText.setText(pullLabel);
		}
		if (contentView != null) {
			contentView.setVisibility(0);
			if (android.os.Build.VERSION.SDK_INT >= 11)
				AlphaCompat.setAlpha(contentView, 1.0F);
		}
	}

	@Override
	public void onPulled(float pos) {
		if (progressBar != null) {
			progressBar.setVisibility(0);
			// The accelerating curve keeps early movement small. With pos 0.5 and a max of 100,
			// getInterpolation gives 0.25, so progress is 25.
			float p = interpolator.getInterpolation(pos);
			progressBar.setProgress(Math.round((float) progressBar.getMax() * p));
		}
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		// Only the style is reapplied; the progress tint set in onViewCreated is left as it was.
		applyHeaderStyle(activity, getHeaderView());
	}

	@Override
	public void onViewCreated(Activity activity, View view) {
		headerView = view;
		// The progress bar is looked up in the activity, not in the header view like the text and
		// content views.
		progressBar = (ProgressBar) activity.findViewById(R.id.pull_to_refresh_progress);
		pullText = (TextView) view.findViewById(R.id.ptr_text);
		contentView = (ViewGroup) view.findViewById(R.id.ptr_content);
		pullLabel = activity.getString(R.string.pull_to_refresh_pull_label);
		refreshingLabel = activity.getString(R.string.pull_to_refresh_refreshing_label);
		releaseLabel = activity.getString(R.string.pull_to_refresh_release_label);
		// The system short animation time becomes the duration of both the show and the hide
		// animations.
		animDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
		applyHeaderStyle(activity, view);
		applyProgressTint();
		// onReset runs last, so the views start idle and show whichever pull label the style
		// chose.
		onReset();

	}

	protected int getActionBarSize(Context context) {
		int ai[] = new int[1];
		ai[0] = android.R.attr.actionBarSize;
		TypedArray typedarray = context.getTheme().obtainStyledAttributes(ai);
		int i;
		try {
			i = typedarray.getDimensionPixelSize(0, 0);
		} finally {
			typedarray.recycle();
		}
		return i;
	}

	@Override
	public void onRefreshStarted() {
		if (pullText != null)
			pullText.setText(refreshingLabel);
		if (progressBar != null) {
			// Indeterminate mode replaces the pull progress until onReset switches it back.
			progressBar.setVisibility(0);
			progressBar.setIndeterminate(true);
		}
	}

	protected int getTitleTextStyle(Context context) {
		TypedArray typedarray = getThemedAttributes(context, android.R.attr.actionBarStyle,
				new int[] { android.R.attr.titleTextStyle });
		int i;
		try {
			i = typedarray.getResourceId(0, 0);
		} finally {
			typedarray.recycle();
		}
		return i;
	}

	@Override
	public void onReleaseToRefresh() {
		if (pullText != null)
			pullText.setText(releaseLabel);
		if (progressBar != null)
			progressBar.setProgress(progressBar.getMax());
	}

	@Override
	public void fadeOutContent() {
		if (contentView != null) {
			// Fades only the content view to alpha 0; hideHeaderView reads that alpha to decide
			// how to animate.
			android.animation.ObjectAnimator objectanimator = ObjectAnimator.ofFloat(contentView, "alpha", new float[] {
					1.0F, 0.0F });
			objectanimator.start();
		}
	}

	public View getHeaderView() {
		return headerView;
	}

	@Override
	public boolean showHeaderView() {
		boolean flag;
		// Any visibility other than VISIBLE counts as hidden. The return value tells the caller
		// whether an animation was started.
		flag = headerView.getVisibility() != 0;
		if (flag) {
			headerView.setVisibility(0);
			AnimatorSet animatorset = new AnimatorSet();
			// The content slides down from one full height above its place while the header fades
			// in, both over animDuration.
			android.animation.ObjectAnimator objectanimator = ObjectAnimator.ofFloat(contentView, "translationY",
					new float[] { -contentView.getHeight(), 0.0F });
			android.animation.ObjectAnimator objectanimator1 = ObjectAnimator.ofFloat(headerView, "alpha", new float[] {
					0.0F, 1.0F });
			animatorset.playTogether(new android.animation.Animator[] { objectanimator, objectanimator1 });
			animatorset.setDuration(animDuration);
			animatorset.start();
		}
		return flag;
	}

	@Override
	public boolean hideHeaderView() {
		// A header that is not GONE gets animated away; when the animation ends,
		// HeaderHideAnimatorListener sets it GONE and calls onReset.
		boolean flag = headerView.getVisibility() != 8;
		if (flag) {
			Animator animator;
			// Content that is still mostly visible (alpha at least 0.5) slides up while the header
			// fades out. Content already faded by fadeOutContent only needs the header fade.
			if (contentView.getAlpha() >= 0.5F) {
				animator = new AnimatorSet();
				android.animation.ObjectAnimator objectanimator = ObjectAnimator.ofFloat(contentView, "translationY",
						new float[] { 0.0F, -contentView.getHeight() });
				android.animation.ObjectAnimator objectanimator1 = ObjectAnimator.ofFloat(headerView, "alpha",
						new float[] { 1.0F, 0.0F });
				((AnimatorSet) animator).playTogether(new android.animation.Animator[] { objectanimator,
						objectanimator1 });
			} else {
				animator = ObjectAnimator.ofFloat(headerView, "alpha", new float[] { 1.0F, 0.0F });
			}
			animator.setDuration(animDuration);
			animator.addListener(new HeaderHideAnimatorListener(this));
			animator.start();
		}
		return flag;
	}

	protected int getMinSdkVersion() {
		return 14;
	}
}
