/*
 * Routes taps in the share-file chooser: a directory is opened, and a file starts or extends a
 * multi-selection. Row 0 is ignored, and every other row indexes the adapter one lower, so list
 * row 3 reads adapter item 2.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.LocalFile;

/**
 * 选取要分享的文件列表项点击监听器<br>
 */
class ChooseFileItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseShareFileActivity activity;

    ChooseFileItemClickListener(ChooseShareFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
            return;
        LocalFile localFile = activity.fileAdapter.getItem(position - 1);
        if (localFile.directory) {
            // 子目录
            if (activity.actionMode != null)
                activity.actionMode.finish();
            // Any open action mode is finished before the list is emptied, so no selection carries
            // into the new directory. The path bar gains the directory and a load task refills the
            // adapter in the background.
            activity.fileAdapter.clear();
            activity.fileAdapter.notifyDataSetChanged();
            activity.pathGallery.addPath(localFile.name, localFile.path);
            new ChooseShareFileLoadTask(activity).execute(localFile.path);
        } else {
            // 文件
            if (activity.actionMode == null) {
                // The first file tap opens the action mode and then marks that file; later taps
                // only toggle selection.
                activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                activity.updateItemSelection(view, position - 1);
            } else {
                activity.updateItemSelection(view, position - 1);
            }
        }
    }

}
