/*
 * Three footer states for a list: normal, loading and error.
 */
package com.mivaro.netdisk.utils.view;

enum ListFooterState {
	LV_NORMAL, LV_LOADING, LV_ERROR
}
