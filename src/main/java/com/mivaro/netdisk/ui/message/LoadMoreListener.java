package com.mivaro.netdisk.ui.message;

import com.mivaro.netdisk.utils.view.OnCompleteListener;

/**
 * 列表滚到底时加载更早的消息
 */
class LoadMoreListener implements OnCompleteListener {
    final MessageListActivity activity;

    LoadMoreListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.loadOlderPage();
    }
}
