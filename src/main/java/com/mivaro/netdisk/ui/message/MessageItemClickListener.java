package com.mivaro.netdisk.ui.message;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点分享文件切换其选中状态（下载、转存作用于选中的文件）
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.fileListAdapter.toggleSelection(position);
        activity.fileListAdapter.notifyDataSetChanged();
    }
}
