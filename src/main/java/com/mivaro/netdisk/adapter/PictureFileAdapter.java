/*
 * Shows remote pictures as grid cells with a selection mark and an optional file-state marker.
 * Each bind resets the placeholder and asks Picasso for the image using a key built from the file
 * id and sha1. When isHideStatus() is true, the marker is recomputed. An existing local copy shows
 * the downloaded mark at once, and otherwise FileStateTasks starts a task tied to the cell view.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.filestate.FileStateTasks;
import com.mivaro.netdisk.model.FileInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PictureFileAdapter extends FileInfoAdapter2 {

	public PictureFileAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_picture_file_info,
					null);
			holder = new PictureViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PictureViewHolder) convertView.getTag();
		}

		holder.imageView.setImageResource(R.drawable.ic_default_image);

		// For example, file id 42 and sha1 ab12 give the load target "42&3&ab12".
		String tag = getItem(position).getFileId()
				+ "&"
				+ "3"
				+ "&"
				+ getItem(position).getSha1();
		Picasso.with(context).load(tag)
				.resize(120, 120)
				.into(holder.imageView);
		if (isSelectMode() && isSelected(position)) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// When isHideStatus() is true, the marker starts hidden and any task tied to this recycled
		// view is cancelled before the current file is checked.
		if (isHideStatus()) {
			holder.stateView.setVisibility(View.INVISIBLE);
			FileStateTasks.cancelTask(convertView);

			FileInfo file = getItem(position);
			// The null check runs first, so the File constructor never receives a null path. A
			// path that no longer exists on disk falls through to a state task.
			if (file.getLocalPath() != null
					&& new File(file.getLocalPath()).exists()) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView
						.setImageResource(R.drawable.file_status_downloaded);
			} else {
				FileStateTasks.startStateTask(convertView, getItem(position));
			}
		}

		return convertView;
	}

}
