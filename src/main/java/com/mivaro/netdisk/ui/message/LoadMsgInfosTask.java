package com.mivaro.netdisk.ui.message;

import android.os.AsyncTask;

import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.model.MsgInfo;

import java.util.List;

/**
 * 把服务器返回的消息存进本地（已有的保留已读状态），再按存好的内容刷新列表，新的在前
 */
class LoadMsgInfosTask extends AsyncTask<Void, Void, List<MsgInfo>> {
    final MessageListActivity activity;
    private final List<MsgInfo> received;
    private final MsgInfo[] msgInfos;

    LoadMsgInfosTask(MessageListActivity activity, List<MsgInfo> received, MsgInfo[] msgInfos) {
        this.activity = activity;
        this.received = received;
        this.msgInfos = msgInfos;
    }

    @Override
    protected List<MsgInfo> doInBackground(Void... params) {
        for (int i = 0; i < received.size(); i++) {
            MessageDbHelper.insert(activity, received.get(i));
            msgInfos[i] = received.get(i);
        }
        return MessageDbHelper.queryAll(activity);
    }

    @Override
    protected void onPostExecute(List<MsgInfo> messages) {
        activity.msgList = messages;
        activity.msgAdapter.setMsgList(messages);
        activity.refreshNewestId();
        activity.refreshOldestId();
        if (!messages.isEmpty()) {
            activity.emptyTipView.hideLoading();
        }
    }
}
