/*
 * Starts the fragment's selection action mode on the first long press and marks the pressed row as
 * selected. While a mode is already active, a long press does nothing beyond being consumed.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * Enables tasks selection mode on long click events.
 */
class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UpDownTaskFragment fragment;

    HomeItemLongClickListener(UpDownTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
            fragment.toggleItemSelection(view, position);
        }
        // Returning true keeps the list from also firing a normal item click for this press.
        return true;
    }

}
