/*
 * A long press on any row except the header starts the action mode if none is active. It resets
 * the selection, turns on select mode and checks the pressed row, whose adapter index is the
 * position minus one.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;
import android.widget.AdapterView;

/**
 * 文件长按监听事件
 */
class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final NetDiskFileListFragment fragment;

    FileItemLongClickListener(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The header's long press is left unconsumed. Every other row consumes it, even when a
        // mode is already running and nothing changes.
        boolean flag = false;

        if (i == 0) {
        } else {
            flag = true;

            if (fragment.actionMode == null) {
                fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
                fragment.adapter.clearSelection();
                fragment.adapter.setSelectMode(true);
                fragment.adapter.notifyDataSetChanged();
                fragment.fileOperator.onCheckBoxToggled(view, i - 1);
            }
        }

        return flag;
    }
}
