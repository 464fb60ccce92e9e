package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.home.ChooseFolderActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

import java.util.Set;

/**
 * The pickers' upload bar: the target folder (chosen with ChooseFolderActivity) or the safebox,
 * and the upload of the selected files.
 */
abstract class LocalUploadActivity extends SuningNetDiskActivity implements View.OnClickListener {

	LoadingViewHolder windowHelper;
	View bottomView;

	private boolean uploadToSafebox;
	private String folderId;
	private TextView folderNameView;

	/** The selected files; LocalFile.path holds the full path. */
	abstract Set<LocalFile> selectedFiles();

	/** After setContentView: reads the target from the intent and wires the bar. */
	void initUploadBar() {
		Intent intent = getIntent();
		uploadToSafebox = intent.getBooleanExtra("is_upload_to_safebox", false);
		folderId = intent.getStringExtra("upload_folder_id");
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
		windowHelper = new LoadingViewHolder(getWindow().getDecorView());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.upload_btn) {
			Set<LocalFile> selected = selectedFiles();
			if (selected.size() > 0) {
				String[] paths = new String[selected.size()];
				int i = 0;
				for (LocalFile file : selected) {
					paths[i++] = file.path;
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
