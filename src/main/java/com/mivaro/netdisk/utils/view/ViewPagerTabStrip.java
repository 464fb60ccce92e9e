package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row over a ViewPager: one equal-width TextView per page, titled with the adapter's page
 * titles, and an indicator bar under the current tab that follows the scrolling. Tapping a tab
 * opens its page.
 */
public class ViewPagerTabStrip extends FrameLayout {

	ViewPager viewPager;
	// Outer listener, told after the strip has updated itself
	ViewPager.OnPageChangeListener pageChangeListener;
	LinearLayout tabContainer;
	View indicator;
	int tabCount;
	int tabWidth;
	int selectedPosition;
	int selectedTextColor = 0xff2e8ae6;
	int unselectedTextColor = 0xff666666;

	public ViewPagerTabStrip(Context context) {
		this(context, null);
	}

	public ViewPagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Bar 3dp high at the bottom; its width is set once the strip knows its own
		indicator = new View(context);
		indicator.setBackgroundColor(selectedTextColor);
		addView(indicator, new FrameLayout.LayoutParams(0, dp(3), Gravity.BOTTOM | Gravity.LEFT));
		if (getBackground() == null)
			setBackgroundColor(Color.WHITE);
	}

	/**
	 * Builds the tabs from the pager's adapter and follows the pager from now on. Takes the
	 * pager's page change listener: give yours to setOnPageChangeListener.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(new TabStripPageChangeListener(this));
		tabContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		selectedPosition = pager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(0, dp(12), 0, dp(12));
			tab.setTextColor(i == selectedPosition ? selectedTextColor : unselectedTextColor);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		requestLayout();
		// Moves the indicator under the current tab after the next layout
		getViewTreeObserver().addOnGlobalLayoutListener(new TabStripGlobalLayoutListener(this));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Tabs share the width equally; the indicator takes one tab's width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		updateTabWidth(MeasureSpec.getSize(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void updateTabWidth(int width) {
		if (tabCount <= 0 || width <= 0)
			return;
		if (width / tabCount == tabWidth)
			return;
		tabWidth = width / tabCount;
		indicator.getLayoutParams().width = tabWidth;
		// A new width moves the indicator under the current tab again
		if (viewPager != null)
			indicator.setTranslationX(viewPager.getCurrentItem() * tabWidth);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
