package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.adapter.LocalFileAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;
import com.mivaro.netdisk.utils.tools.StorageVolumeProvider;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;

import java.util.Set;
import java.util.Map;

/**
 * 浏览存储卡选择文件上传。Folders open in place (the path gallery walks back); selected files
 * upload to the chosen folder or the safebox.
 */
public class LocalAllFileChooseActivity extends LocalUploadActivity {

	Map<String, StorageVolumeInfo> storageVolumes;
	LocalFileAdapter fileAdapter;
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new AllFileActionModeCallback(this);
	PathGallery pathGallery;


	/**
	 * Needs an open actionMode. The all-select title flips to "cancel" once every file (folders
	 * not counted) is selected.
	 */
	void updateSelection(View view, int position) {
		fileAdapter.toggleSelection(position);
		((CheckBox) view.findViewById(R.id.file_check_box)).setChecked(fileAdapter.isSelected(position));
		actionMode.setTitle("已选择" + fileAdapter.getSelectedItems().size() + "个");
		if (fileAdapter.getSelectedItems().size() == fileAdapter.countFiles()) {
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
		} else {
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_allfile_choose);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		pathGallery = (PathGallery) findViewById(R.id.navigation_view);
		QuickReturnListView listView = (QuickReturnListView) findViewById(R.id.list_files);
		// The list's first row is the placeholder under the path gallery.
		listView.setPlaceholderView(pathGallery);
		initUploadBar();

		fileAdapter = new LocalFileAdapter(this);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new AllFileItemClickListener(this));
		pathGallery.setPathChangeListener(new FolderSelectListener(this));

		// With two volumes the root lists both ("SDCard"); otherwise it is the external storage
		// directory itself.
		storageVolumes = new StorageVolumeProvider(this).getVolumes();
		String root;
		if (storageVolumes.size() >= 2) {
			root = "SDCard";
		} else {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		pathGallery.addPath("存储卡", root);
		new AllFileLoadTask(this).execute(root);
	}

	@Override
	Set<LocalFile> selectedFiles() {
		return fileAdapter.getSelectedItems();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes up one folder while there is one to go up to.
		if (keyCode == KeyEvent.KEYCODE_BACK && pathGallery.hasMultiplePaths()) {
			pathGallery.removeLastPath();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
