/*
 * Handles a tap in the shared-file search list. In action mode it toggles the tapped item's
 * selection. Otherwise only type "1" items react: they open the shared picture preview with
 * request code 2, and taps on other types do nothing.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.home.photopreview.SharePicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

class SearchShareItemClickListener implements AdapterView.OnItemClickListener {
	final SearchShareFragment fragment;

	SearchShareItemClickListener(SearchShareFragment searchfragment) {
		fragment = searchfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.actionMode != null) {
			fragment.fileOperator.onCheckBoxToggled(view, position);
		} else {
			FileInfo file = fragment.adapter.getItem(position);
			if (file.getFileType().equalsIgnoreCase("1")) {
				// The preview receives only the type "1" items, plus the tapped item's index
				// within that filtered list. For [doc, photoA, doc, photoB] and a tap on photoB,
				// photoList is [photoA, photoB] and currentIndex is 1.
				List<FileInfo> photoList = new ArrayList<FileInfo>();
				int currentIndex = 0;
				for (FileInfo f : fragment.adapter.getItems()) {
					if (f.getFileType().equalsIgnoreCase("1")) {
						photoList.add(f);
						if (file.equals(f)) {
							currentIndex = photoList.size() - 1;
						}
					}
				}

				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), SharePicturePreviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("photopreviews", (ArrayList<FileInfo>) photoList);
				intent.putExtras(bundle);
				// 传递选中照片坐标
				intent.putExtra("selectedpos", currentIndex);
				fragment.startActivityForResult(intent, 2);
			}
		}
	}
}
