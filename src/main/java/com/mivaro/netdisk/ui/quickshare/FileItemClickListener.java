/*
 * Handles taps in LocalNetdiskShareFragment's file list. A directory row clears the list, extends
 * the path bar and starts a LocalFileLoadTask for that path. A file row opens the action mode on
 * first use and toggles the tapped item. Row 0 is ignored and other rows index the adapter one
 * lower, so row 4 reads item 3.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.LocalFile;

class FileItemClickListener implements AdapterView.OnItemClickListener {

    final LocalNetdiskShareFragment fragment;

    FileItemClickListener(LocalNetdiskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position != 0) {
            LocalFile localFile = fragment.adapter.getItem(position - 1);
            if (localFile.directory) {
                // 子目录
                if (fragment.actionMode != null)
                    fragment.actionMode.finish();
                // Finishing the mode before clearing keeps the selection from referring to items
                // of the directory being left.
                fragment.adapter.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.pathGallery.addPath(localFile.name, localFile.path);
                new LocalFileLoadTask(fragment).execute(localFile.path);
            } else {
                // 文件
                if (fragment.actionMode == null) {
                    // Started from the host activity and saved on the fragment, so later taps find
                    // it non-null and go straight to toggleItem.
                    fragment.actionMode = fragment.getActivity().startActionMode(
                            fragment.actionCallback);
                    fragment.toggleItem(view, position - 1);
                } else {
                    fragment.toggleItem(view, position - 1);
                }
            }
        }
    }

}
