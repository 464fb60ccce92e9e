/*
 * Shows local photos as grid cells with a selection mark. The cell's PhotoViewHolder is kept in
 * the view tag. Each bind resets the image to a placeholder and then has Picasso load the photo
 * file from the item's path. Select mode is stored in the inherited selectMode field, and the
 * check mark appears only for selected items while it is on.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.squareup.picasso.Picasso;

import java.io.File;

public class LocalPhotoAdapter extends SelectableListAdapter<LocalFile> {
	private Context context;
	private LayoutInflater inflater;

	public LocalPhotoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void setSelectMode(boolean select) {
		selectMode = select;
	}

	@Override
	public boolean isSelectMode() {
		return selectMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_local_photo, null);
			holder = new PhotoViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		// The image is reset to the default before the load so a recycled cell does not show the
		// previous photo while Picasso works.
		holder.imageView.setImageResource(R.drawable.ic_default_image);

		// The check mark shows only for a selected cell in select mode. Otherwise it is GONE and
		// takes no space.
		if (isSelectMode() && isSelected(position)) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		// Picasso loads the local file at the item's path, scaled to the eighty dimension on both
		// sides and center-cropped.
		Picasso.with(context).load(new File(((LocalFile) getItem(position)).path)).resizeDimen(R.dimen.eighty, R.dimen.eighty).centerCrop().into(holder.imageView);
		
		return convertView;
	}

}
