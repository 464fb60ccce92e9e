package com.mivaro.netdisk.ui.message;

import android.os.AsyncTask;

import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.model.MsgInfo;

import java.util.List;

/**
 * 打开列表时先读出本地存的消息；requestNewer 为 true 时接着向服务器要比最新一条更新的消息
 */
class LoadMessagesTask extends AsyncTask<Void, Void, List<MsgInfo>> {
    final MessageListActivity activity;
    private final boolean requestNewer;

    LoadMessagesTask(MessageListActivity activity, boolean requestNewer) {
        this.activity = activity;
        this.requestNewer = requestNewer;
    }

    @Override
    protected List<MsgInfo> doInBackground(Void... params) {
        return MessageDbHelper.queryAll(activity);
    }

    @Override
    protected void onPostExecute(List<MsgInfo> messages) {
        activity.msgList = messages;
        activity.msgAdapter.setMsgList(messages);
        if (!messages.isEmpty()) {
            activity.emptyTipView.hideLoading();
        }
        if (requestNewer) {
            MessageRequestHelper.requestMessages(activity, activity.refreshNewestId(), -10000, 20);
        }
    }
}
