/*
 * Caches a picture cell's image, state marker and check-mark views, looked up once and stored in
 * the cell's tag by PictureFileAdapter.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.netdisk.R;

class PictureViewHolder {
	ImageView imageView;
	ImageView stateView;
	View checkBox;

	public PictureViewHolder(View view) {
		imageView = (ImageView) view.findViewById(R.id.image_view);
		stateView = (ImageView) view.findViewById(R.id.file_state);
		checkBox = view.findViewById(R.id.image_check);
	}
}
