/*
 * When a breadcrumb path item is picked, it becomes the current root name and folder id. The list
 * is then emptied, the loading state is shown and the folders are reloaded.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

class ChooseFolderPathListener implements OnPathItemSelectedListener {
	
	final ChooseFolderActivity activity;
	
	ChooseFolderPathListener(ChooseFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPathItemSelected(PathItem item) {
		activity.rootName = item.name;
		activity.currentFolderId = item.path;
		// The list is cleared and notified before the reload, so entries from the previous folder
		// are not shown while loading.
		activity.fileAdapter.clear();
		activity.fileAdapter.notifyDataSetChanged();
		activity.statusView.showLoading();
		activity.reloadFolders();
		}
	}
