package com.mivaro.netdisk.utils.view.actionbarpulltorefresh;

/**
 * Settings for PullToRefreshAttacher.create. Zero or null fields take the defaults: a header built
 * in code and the plain HeaderTransformer.
 */
public class PullToRefreshOptions {
	// Layout inflated as the header; 0 = a TextView built in code
	public int headerLayoutId = 0;
	// Drives the header through the pull; null = new HeaderTransformer()
	public HeaderTransformer headerTransformer = null;
}
