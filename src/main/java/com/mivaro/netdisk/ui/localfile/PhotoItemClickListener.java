/*
 * Handles taps in LocalPhotoFragment's grid. When the host LocalPhotoActivity is in select-photo
 * mode, the tapped photo's path is set as the activity result and the activity finishes. Otherwise
 * the first tap starts the fragment's action mode, and every tap toggles a photo through
 * updateCheckState.
 */
package com.mivaro.netdisk.ui.localfile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * 本地照片列表点击事件监听类
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPhotoFragment fragment;

    PhotoItemClickListener(LocalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((LocalPhotoActivity) fragment.getActivity()).isSelectPhotoMode()) {
            Intent data = new Intent();
            data.putExtra("select_photo_path_param",
                    fragment.adapter.getItem(position).path);
            // The result is set on the host activity, not on the fragment, so whoever started
            // LocalPhotoActivity receives the path.
            fragment.getActivity().setResult(Activity.RESULT_OK, data);
            fragment.getActivity().finish();
        } else {
            if (fragment.actionMode == null) {
                fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
                fragment.adapter.clearSelection();
                fragment.adapter.setSelectMode(true);
                fragment.adapter.notifyDataSetChanged();
                fragment.updateCheckState(view, position);
            } else if (fragment.actionMode != null) {
                fragment.updateCheckState(view, position);
            }
        }
    }

}
