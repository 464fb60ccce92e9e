/*
 * Wraps one loading area found under a root view and switches it between three states: a spinner,
 * a tip with a refresh control, and hidden.
 */
package com.mivaro.netdisk.utils.tools;

import android.view.View;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class LoadingViewHolder {

	private View rootView;
	private View loadingLayout;
	private View loadingProgress;
	private TextView tipView;
	private View refreshLayout;
	
	/**
	 * The root must contain all four ids; a missing one leaves a null field that fails on first
	 * use.
	 */
	public LoadingViewHolder(View root) {
		this.rootView = root;
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		loadingProgress = rootView.findViewById(R.id.loading_progress);
		tipView = (TextView) rootView.findViewById(R.id.tip_view);
		refreshLayout = rootView.findViewById(R.id.refresh_layout);
	}
	
	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * A null listener is ignored, so any earlier listener stays attached.
	 */
	public void setRefreshClickListener(View.OnClickListener listener) {
		if (listener != null) {
			refreshLayout.setOnClickListener(listener);
		}
	}
	
	public void showTip(String tip) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		tipView.setText(tip);
	}
	
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
	}
}
