package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.adapter.LocalPhotoAdapter;
import com.mivaro.netdisk.model.LocalFile;

import java.util.Set;

/**
 * 相册内照片选择界面。Shows the photos of one album (album_id_param); selected photos upload to
 * the chosen folder or the safebox. In select-photo mode one tap returns the photo instead.
 */
public class LocalPhotoChooseActivity extends LocalUploadActivity {

	int albumId;
	boolean selectPhotoMode;
	LocalPhotoAdapter photoAdapter;
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new PhotoChooseActionModeCallback(this);


	/**
	 * Needs an open actionMode. The all-select title flips to "cancel" once every photo is
	 * selected.
	 */
	void updateSelection(View view, int position) {
		photoAdapter.toggleSelection(position);
		View checkView = view.findViewById(R.id.image_check);
		if (photoAdapter.isSelected(position)) {
			checkView.setVisibility(View.VISIBLE);
		} else {
			checkView.setVisibility(View.GONE);
		}
		actionMode.setTitle("已选择" + photoAdapter.getSelectedItems().size() + "个");
		if (photoAdapter.getSelectedItems().size() == photoAdapter.getCount()) {
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
		} else {
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localphoto);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		albumId = intent.getIntExtra("album_id_param", 0);
		selectPhotoMode = intent.getBooleanExtra("is_select_photo_param", false);
		setTitle(intent.getStringExtra("album_name_param"));

		GridView gridView = (GridView) findViewById(R.id.grid_view);
		initUploadBar();

		photoAdapter = new LocalPhotoAdapter(this);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new PhotoChooseItemClickListener(this));

		new PhotoLoadTask(this).execute();
	}

	@Override
	Set<LocalFile> selectedFiles() {
		return photoAdapter.getSelectedItems();
	}
}
