package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.LocalFileAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.home.ChooseFolderActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;
import com.mivaro.netdisk.utils.tools.StorageVolumeProvider;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;

import java.util.Map;

/**
 * 浏览存储卡选择文件上传。Folders open in place (the path gallery walks back); selected files
 * upload to the chosen folder or the safebox.
 */
public class LocalAllFileChooseActivity extends SuningNetDiskActivity implements View.OnClickListener {

	Map<String, StorageVolumeInfo> storageVolumes;
	LocalFileAdapter fileAdapter;
	LoadingViewHolder windowHelper;
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new AllFileActionModeCallback(this);
	View bottomView;
	PathGallery pathGallery;

	private boolean uploadToSafebox;
	private String folderId;
	private TextView folderNameView;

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
		uploadToSafebox = intent.getBooleanExtra("is_upload_to_safebox", false);
		folderId = intent.getStringExtra("upload_folder_id");

		pathGallery = (PathGallery) findViewById(R.id.navigation_view);
		QuickReturnListView listView = (QuickReturnListView) findViewById(R.id.list_files);
		// The list's first row is the placeholder under the path gallery.
		listView.setPlaceholderView(pathGallery);
		bottomView = findViewById(R.id.bottom_view);
		folderNameView = (TextView) findViewById(R.id.upload_file_name);
		TextView safeBoxView = (TextView) findViewById(R.id.safe_box);
		if (uploadToSafebox) {
			folderNameView.setVisibility(View.GONE);
			safeBoxView.setVisibility(View.VISIBLE);
		} else {
			folderNameView.setText(intent.getStringExtra("upload_folder_name"));
			folderNameView.setOnClickListener(this);
		}
		findViewById(R.id.upload_btn).setOnClickListener(this);

		fileAdapter = new LocalFileAdapter(this);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new AllFileItemClickListener(this));
		pathGallery.setPathChangeListener(new FolderSelectListener(this));
		windowHelper = new LoadingViewHolder(getWindow().getDecorView());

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
	public void onClick(View v) {
		if (v.getId() == R.id.upload_btn) {
			if (fileAdapter.getSelectedItems().size() > 0) {
				String[] paths = new String[fileAdapter.getSelectedItems().size()];
				int i = 0;
				for (LocalFile file : fileAdapter.getSelectedItems()) {
					paths[i++] = file.name;
				}
				if (uploadToSafebox) {
					HomeActions.uploadFilesWithOverwrite(this, paths,
							SuningNetDiskApplication.getInstance().getUserInfo().getBoxId(), true);
				} else {
					HomeActions.uploadFiles(this, paths, folderId);
				}
			} else {
				showToast((CharSequence) "请选择上传文件");
			}
		} else if (v.getId() == R.id.upload_file_name) {
			startActivityForResult(new Intent(this, ChooseFolderActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The folder picker's answer
		if (resultCode == RESULT_OK && data != null) {
			folderId = data.getStringExtra("folderId");
			folderNameView.setText(data.getStringExtra("folderName"));
		}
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
