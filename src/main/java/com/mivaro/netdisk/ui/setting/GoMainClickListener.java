package com.mivaro.netdisk.ui.setting;

import android.view.View;

/**
 * 帮助页最后一页的“进入”按钮：结束引导
 */
class GoMainClickListener implements View.OnClickListener {
    final HelpActivity activity;

    GoMainClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishGuide();
    }
}
