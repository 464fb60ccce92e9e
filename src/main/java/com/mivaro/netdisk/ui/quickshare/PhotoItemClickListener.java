/*
 * Turns grid taps into selection. The first tap starts the action mode, clears any old selection,
 * switches the adapter into select mode and redraws, then toggles the tapped photo. Later taps
 * only toggle through updateSelection.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final LocalPhotoFragment fragment;

    PhotoItemClickListener(LocalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.getActivity().startActionMode(
                    fragment.actionModeCallback);
            fragment.photoAdapter.clearSelection();
            fragment.photoAdapter.setSelectMode(true);
            fragment.photoAdapter.notifyDataSetChanged();
            fragment.updateSelection(view, position);
        } else if (fragment.actionMode != null) {
            fragment.updateSelection(view, position);
        }
    }

}
