package com.mivaro.netdisk.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.MsgInfo;

/**
 * 点消息打开消息详情，并在列表里标为已读
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListActivity activity;

    ListItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.msgList == null || position < 0 || position >= activity.msgList.size()) {
            return;
        }
        MsgInfo msgInfo = activity.msgList.get(position);
        msgInfo.setRead(1);
        activity.msgAdapter.notifyDataSetChanged();
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra(MsgInfo.class.getName(), msgInfo);
        activity.startActivity(intent);
    }
}
