/*
 * Routes a grid tap. While an action mode is open it toggles the item's selection through the file
 * operator. Otherwise, a tap on an item whose file type is "1" opens the photo preview with the
 * adapter's whole list.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PictureTypeFragment fragment;
    ItemClickListener(PictureTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        if (fragment.actionMode != null){
            fragment.fileOperator.onItemSelected(view,position);
        }else{
            FileInfo fileInfo = fragment.adapter.getItem(position);
            if (fileInfo.getFileType().equalsIgnoreCase("1")){
                fragment.openPhotoPreview(fileInfo,fragment.adapter.getItems());
            }
        }
    }
}
