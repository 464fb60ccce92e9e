package com.mivaro.netdisk;

/**
 * 自定义控件的属性数组（res/values/attrs.xml），下标即控件读取时用的位置
 */
public class AutoCompleteStyleable {
	public static final int[] pullToRefreshHeader = { R.attr.ptrHeaderBackground, R.attr.ptrHeaderHeight,
			R.attr.ptrHeaderTitleTextAppearance, R.attr.ptrProgressBarColor, R.attr.ptrPullText,
			R.attr.ptrRefreshingText, R.attr.ptrReleaseText };

	public static final int[] RoundProgressBar = { R.attr.roundColor, R.attr.roundProgressColor, R.attr.roundWidth,
			R.attr.roundTextColor, R.attr.roundTextSize, R.attr.roundMax, R.attr.roundTextIsDisplayable,
			R.attr.roundStyle };

	public static final int[] MyAutoCompleteTextView = { R.attr.acCompletionHint, R.attr.acCompletionHintView,
			R.attr.acCompletionThreshold, R.attr.acDropDownSelector, R.attr.acDropDownVerticalOffset,
			R.attr.acDropDownHorizontalOffset, R.attr.acDropDownAnchor, R.attr.acDropDownWidth,
			R.attr.acDropDownHeight };

	public static final int[] styleable = { R.attr.circleBorderWidth, R.attr.circleShape, R.attr.circleImage };
}
