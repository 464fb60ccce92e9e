package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.adapter.LocalFileAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.utils.tools.LegacyStorageLoader;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;
import com.mivaro.netdisk.utils.tools.StorageVolumeProvider;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;

import java.util.Map;

/**
 * Lets the user pick local files and returns them as one "shareFilePaths" extra, with entries
 * joined by ";;".
 */
public class ChooseShareFileActivity extends SuningNetDiskActivity implements View.OnClickListener {
	LoadingViewHolder	decorViewHelper;

	LocalFileAdapter	fileAdapter;
	PathGallery			pathGallery;

	ActionMode					actionMode;
	ActionMode.Callback			actionModeCallback	= new ShareFileActionCallback(this);

	private Button				confirmButton;
	private QuickReturnListView	fileListView;

	Map<String, StorageVolumeInfo>	storageVolumes;

	/**
	 * 更新选中的数据
	 */
	void updateItemSelection(View view, int position) {
		// Toggle first so that isSelected below reports the new state for the checkbox.
		fileAdapter.toggleSelection(position);
		((CheckBox) view.findViewById(R.id.file_check_box)).setChecked(fileAdapter.isSelected(position));

		// The title counts the current selection, e.g. three picked files give "已选择3个". Callers
		// must only get here while actionMode is active.
		actionMode.setTitle("已选择" + fileAdapter.getSelectedItems().size() + "个");

		// When every file is selected, the menu item offers to cancel all; otherwise it offers
		// select-all.
		if (fileAdapter.getSelectedItems().size() == fileAdapter.countFiles())
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
		else
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
	}

	private void initViews() {
		confirmButton = (Button) findViewById(R.id.confirm_btn);

		pathGallery = (PathGallery) findViewById(R.id.navigation_view);

		fileListView = (QuickReturnListView) findViewById(R.id.filelist_listview);
		// The path gallery is the list's placeholder view.
		fileListView.setPlaceholderView(pathGallery);
		fileAdapter = new LocalFileAdapter(this);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(new ChooseFileItemClickListener(this));
		pathGallery.setPathChangeListener(new ChooseShareFileItemListener(this));

		decorViewHelper = new LoadingViewHolder(getWindow().getDecorView());

		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm_btn) {
			if (fileAdapter.getSelectedItems().size() != 0) {
				// The separator goes only between entries, so picking "a" and "b" gives "a;;b". An
				// empty selection never gets here and shows a toast instead.
				StringBuffer buffer = new StringBuffer();
				for (LocalFile file : fileAdapter.getSelectedItems()) {
					if (buffer.length() != 0)
						buffer.append(";;");
					buffer.append(file.path);
				}
				Intent data = new Intent();
				data.putExtra("shareFilePaths", buffer.toString());
				// 将数据传入
				this.setResult(RESULT_OK, data);
				finish();
			}
			else
				showToast("请选择文件");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_share_file);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
		// API 14 and later read volumes through StorageVolumeProvider; older releases use
		// LegacyStorageLoader.
		if (Build.VERSION.SDK_INT >= 14) {
			storageVolumes = new StorageVolumeProvider(this).getVolumes();
		}
		else
			storageVolumes = new LegacyStorageLoader().getVolumes();
		// With two or more volumes, browsing starts at the literal key "SDCard", which is used
		// both as the gallery path and as the load argument. Otherwise it starts directly in the
		// external storage directory.
		if (storageVolumes.size() >= 2) {
			pathGallery.addPath("存储卡", "SDCard");
			new ChooseShareFileLoadTask(this).execute("SDCard");
		}
		else {
			pathGallery.addPath("存储卡", Environment.getExternalStorageDirectory().getAbsolutePath());
			new ChooseShareFileLoadTask(this).execute(Environment.getExternalStorageDirectory().getAbsolutePath());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops one path level while more than one is shown. Only at the root does it fall
		// through to the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && pathGallery.hasMultiplePaths()) {
			pathGallery.removeLastPath();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
