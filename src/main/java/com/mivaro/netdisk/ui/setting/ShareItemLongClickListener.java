package com.mivaro.netdisk.ui.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按一项进入选择模式并选中它，标题栏换成选择头
 */
class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyShareCenterActivity activity;

    ShareItemLongClickListener(MyShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.fileListView.getHeaderViewsCount();
        if (!activity.actionModeHelper.isActionMode() && index >= 0 && index < activity.shareAdapter.getCount()) {
            activity.titleHeadView.setVisibility(View.GONE);
            activity.actionModeHelper.enterActionMode(index);
        }
        return true;
    }
}
