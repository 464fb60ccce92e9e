package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.LocalPhotoAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.home.ChooseFolderActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

/**
 * 相册内照片选择界面。Shows the photos of one album (album_id_param); selected photos upload to
 * the chosen folder or the safebox. In select-photo mode one tap returns the photo instead.
 */
public class LocalPhotoChooseActivity extends SuningNetDiskActivity implements View.OnClickListener {

	int albumId;
	boolean selectPhotoMode;
	LoadingViewHolder windowHelper;
	LocalPhotoAdapter photoAdapter;
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new PhotoChooseActionModeCallback(this);
	View bottomView;

	private boolean uploadToSafebox;
	private String folderId;
	private TextView folderNameView;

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
		uploadToSafebox = intent.getBooleanExtra("is_upload_to_safebox", false);
		folderId = intent.getStringExtra("upload_folder_id");
		setTitle(intent.getStringExtra("album_name_param"));

		GridView gridView = (GridView) findViewById(R.id.grid_view);
		bottomView = findViewById(R.id.bottom_view);
		folderNameView = (TextView) findViewById(R.id.upload_file_name);
		TextView safeBoxView = (TextView) findViewById(R.id.safe_box);
		// As in LocalPhotoFragment: the safebox target cannot be changed.
		if (uploadToSafebox) {
			folderNameView.setVisibility(View.GONE);
			safeBoxView.setVisibility(View.VISIBLE);
		} else {
			folderNameView.setText(intent.getStringExtra("upload_folder_name"));
			folderNameView.setOnClickListener(this);
		}
		findViewById(R.id.upload_btn).setOnClickListener(this);

		photoAdapter = new LocalPhotoAdapter(this);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new PhotoChooseItemClickListener(this));
		windowHelper = new LoadingViewHolder(getWindow().getDecorView());

		new PhotoLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.upload_btn) {
			if (photoAdapter.getSelectedItems().size() > 0) {
				String[] paths = new String[photoAdapter.getSelectedItems().size()];
				int i = 0;
				for (LocalFile file : photoAdapter.getSelectedItems()) {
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
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
