package com.mivaro.netdisk.wxapi;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A tap on a folder opens it, remembering the folder and list position for back; a tap on a file
 * selects or unselects it.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

	final GetSNCloudFileActivity activity;

	FileItemClickListener(GetSNCloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's pull header comes first; the load-more footer comes after the files.
		int index = position - activity.fileListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.fileAdapter.getCount()) {
			return;
		}
		FileInfo info = activity.fileAdapter.getItem(index);
		if (info.isFolder()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("folderId", activity.folderId);
			map.put("folderName", activity.currentFolderName);
			// "first visible position;its top", read back by showPage
			View first = activity.fileListView.getChildAt(0);
			map.put("currentPosition", activity.fileListView.getFirstVisiblePosition() + ";"
					+ (first == null ? 0 : first.getTop()));
			activity.folderStack.push(map);

			activity.folderId = info.getFileId();
			activity.currentFolderName = info.getFileName();
			activity.fileAdapter.clear();
			activity.fileAdapter.clearSelection();
			activity.selectAllCheck.setChecked(false);
			activity.fileAdapter.notifyDataSetChanged();

			activity.loadingView.setVisibility(View.VISIBLE);
			activity.loadingAnimation = (AnimationDrawable) activity.loadingView.getDrawable();
			activity.loadingAnimation.start();
			activity.reload(activity.folderId, activity.timePoint);
		} else {
			activity.fileAdapter.toggleSelection(index);
			activity.selectAllCheck.setChecked(activity.fileAdapter.getSelectedItems().size() == activity.countFiles());
			activity.fileAdapter.notifyDataSetChanged();
		}
	}
}
