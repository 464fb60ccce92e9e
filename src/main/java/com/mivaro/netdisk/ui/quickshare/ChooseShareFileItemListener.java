/*
 * Handles a path selection in the share file picker. It empties the activity's file adapter and
 * redraws it, then starts a background load of the chosen path, and that load refills the same
 * adapter.
 */
package com.mivaro.netdisk.ui.quickshare;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

class ChooseShareFileItemListener implements OnPathItemSelectedListener {
    final ChooseShareFileActivity activity;
    
    ChooseShareFileItemListener(ChooseShareFileActivity activity) {
        this.activity = activity;
    }

    public void onPathItemSelected(PathItem pathItem) {
        activity.fileAdapter.clear();
        activity.fileAdapter.notifyDataSetChanged();
        new ChooseShareFileLoadTask(activity).execute(pathItem.path);
    }

}
