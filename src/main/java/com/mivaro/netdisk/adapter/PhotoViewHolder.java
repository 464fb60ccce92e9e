/*
 * Caches a grid cell's image view and check-mark view, so LocalPhotoAdapter finds them once per
 * inflated cell through the view tag.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.netdisk.R;

class PhotoViewHolder {
	ImageView imageView;
	View checkBox;

	public PhotoViewHolder(View view) {
		imageView = (ImageView) view.findViewById(R.id.image_view);
		checkBox = view.findViewById(R.id.image_check);
	}
}
