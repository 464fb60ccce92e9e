package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.AdapterView;

/**
 * 应用列表项点击监听器：第一次点击进入选择模式，之后的点击切换选中状态
 */
class ShareFileItemClickListener implements AdapterView.OnItemClickListener {

    final ApkFileFragment fragment;

    ShareFileItemClickListener(ApkFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so position is the adapter index.
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
            fragment.adapter.clearSelection();
            fragment.adapter.setSelectMode(true);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.updateItemSelection(view, position);
    }

}
