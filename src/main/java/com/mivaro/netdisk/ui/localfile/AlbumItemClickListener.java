/*
 * Opens the photo list for a tapped album. It builds an intent for LocalPhotoChooseActivity that
 * carries the album's values and the upload settings of the host LocalPhotoActivity, then starts
 * it from the fragment with request code 0 so the result returns to the fragment.
 */
package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * 点击相册item事件监听类
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final LocalAlbumFragment fragment;

    AlbumItemClickListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), LocalPhotoChooseActivity.class);
        // The album item's getPageSize() value is sent as the album id, and its getCursor() value
        // as the album name.
        intent.putExtra("album_id_param", fragment.albumAdapter.getItem(position)
                .getPageSize());
        intent.putExtra("album_name_param", fragment.albumAdapter
                .getItem(position).getCursor());
        // The host activity must be a LocalPhotoActivity, or each of these casts throws.
        intent.putExtra("is_select_photo_param",
                ((LocalPhotoActivity) fragment.getActivity()).isSelectPhotoMode());
        intent.putExtra("is_upload_to_safebox",
                ((LocalPhotoActivity) fragment.getActivity()).isUploadToSafebox());
        intent.putExtra("upload_folder_id",
                ((LocalPhotoActivity) fragment.getActivity()).getFolderId());
        intent.putExtra("upload_folder_name",
                ((LocalPhotoActivity) fragment.getActivity()).getFolderName());
        fragment.startActivityForResult(intent, 0);
    }
}
