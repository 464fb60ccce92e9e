package com.mivaro.netdisk.utils.view;

/**
 * 下拉刷新头的状态：平常、下拉中、松手可刷新、刷新中
 */
enum HeaderState {
	LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
}
