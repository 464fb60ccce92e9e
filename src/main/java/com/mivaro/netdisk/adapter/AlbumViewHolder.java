/*
 * Finds the four child views of one album grid cell once, so AlbumGridAdapter can reuse them from
 * the cell's tag instead of searching the cell on every getView.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class AlbumViewHolder {
    public ImageView iconView;
    public View checkMarkView;
    public TextView nameView;
    public TextView countView;

    public AlbumViewHolder(View view){
        iconView = (ImageView) view.findViewById(R.id.album_icon);
        checkMarkView = view.findViewById(R.id.image_check);
        nameView = (TextView) view.findViewById(R.id.album_name);
        //相册照片数
        countView = (TextView) view.findViewById(R.id.photo_count);

    }
}
