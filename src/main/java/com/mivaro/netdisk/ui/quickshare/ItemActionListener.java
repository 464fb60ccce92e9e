/*
 * Reacts to a tap on a path-bar crumb by emptying the fragment's file list at once and reloading
 * it from that crumb's path through LocalFileLoadTask.
 */
package com.mivaro.netdisk.ui.quickshare;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

class ItemActionListener implements OnPathItemSelectedListener {

    final LocalNetdiskShareFragment fragment;

    ItemActionListener(LocalNetdiskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPathItemSelected(PathItem pathItem) {
        fragment.adapter.clear();
        fragment.adapter.notifyDataSetChanged();
        new LocalFileLoadTask(fragment).execute(pathItem.path);
    }

}
