/*
 * Handles taps in an album's photo list. In select-photo mode it returns the tapped photo's path
 * as the activity result and closes. Otherwise the first tap opens the action mode, and every tap
 * toggles the tapped photo.
 */
package com.mivaro.netdisk.ui.localfile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * 本地照片列表点击事件监听类
 */
class PhotoChooseItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPhotoChooseActivity activity;

    PhotoChooseItemClickListener(LocalPhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.selectPhotoMode){
            Intent data = new Intent();
            data.putExtra("select_photo_path_param", activity.photoAdapter
                    .getItem(position).path);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }else{
            if (activity.actionMode == null) {
                activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                // Clearing the selection and enabling select mode before the first toggle makes
                // the tapped photo the only selected one.
                activity.photoAdapter.clearSelection();
                activity.photoAdapter.setSelectMode(true);
                activity.photoAdapter.notifyDataSetChanged();
                activity.updateSelection(view, position);
            } else if (activity.actionMode != null) {
                activity.updateSelection(view, position);
            }
        }
    }

}
