package com.mivaro.netdisk.ui.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择模式中点一项切换其选中状态；列表头不算
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final MyShareCenterActivity activity;

    ShareItemClickListener(MyShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.fileListView.getHeaderViewsCount();
        if (activity.actionModeHelper.isActionMode() && index >= 0 && index < activity.shareAdapter.getCount()) {
            activity.actionModeHelper.toggleItem(index);
        }
    }
}
