package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.adapter.LocalFileAdapter;
import com.mivaro.netdisk.model.LocalFile;

import java.util.Set;

/**
 * 按类型选择本地文件上传(local_file_type: 1、2 音乐和视频，3 文档)。Selected files upload to the
 * chosen folder or the safebox.
 */
public class LocalFileChooseActivity extends LocalUploadActivity {

	int fileType;
	LocalFileAdapter fileAdapter;
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new FileActionModeCallback(this);


	/**
	 * Needs an open actionMode. The all-select title flips to "cancel" once every file is
	 * selected.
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
		setContentView(R.layout.activity_local_file_choose);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		fileType = intent.getIntExtra("local_file_type", 0);

		ListView listView = (ListView) findViewById(R.id.list_files);
		initUploadBar();

		fileAdapter = new LocalFileAdapter(this);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new FileItemClickListener(this));

		new FileTypeLoadTask(this).execute();
	}

	@Override
	Set<LocalFile> selectedFiles() {
		return fileAdapter.getSelectedItems();
	}
}
