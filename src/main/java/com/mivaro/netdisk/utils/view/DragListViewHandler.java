package com.mivaro.netdisk.utils.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 收起刷新头：消息 2 把头部顶边距设为当前值，消息 1 完全隐藏头部并回到平常状态
 */
class DragListViewHandler extends Handler {
	final DragListView view;

	DragListViewHandler(DragListView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			view.headerView.setPadding(view.headerView.getPaddingLeft(), view.headerPaddingTop,
					view.headerView.getPaddingRight(), view.headerView.getPaddingBottom());
			break;
		case 1:
			view.headerView.setPadding(view.headerView.getPaddingLeft(), -view.headerHeight,
					view.headerView.getPaddingRight(), view.headerView.getPaddingBottom());
			view.setHeaderState(HeaderState.LV_NORMAL);
			break;
		default:
			break;
		}
	}
}
