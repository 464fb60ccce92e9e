/*
 * Three load states; LV_LOADING is set before more items are requested.
 */
package com.mivaro.netdisk.utils.view;

enum ListLoadState {
	LV_NORMAL, LV_LOADING, LV_ERROR
}
