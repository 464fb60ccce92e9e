package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.core.upload.UploadItem;

/**
 * Opens a tapped task, or toggles its selection while an action mode is active.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final UpDownTaskFragment fragment;

    HomeItemClickListener(UpDownTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // While an action mode is active, taps only toggle selection; otherwise the adapter item
        // is opened, and it must be an UploadItem.
        if (fragment.actionMode == null) {
            // Open the task unless an action mode is active
            UploadItem uploadTask = (UploadItem) fragment.adapter.getItem(position);
            fragment.onResult(uploadTask);
        } else {
            // Otherwise change selection state
            fragment.toggleItemSelection(view, position);
        }
    }

}
