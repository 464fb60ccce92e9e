package com.mivaro.netdisk.ui.localfile;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.mivaro.netdisk.config.ApiConfig;

import java.io.File;

/**
 * 重拍：相机把新照片写到拍照位置，结果回到 onActivityResult
 */
class ShotAgainListener implements View.OnClickListener {
	private final CameraPictureViewerActivity activity;

	ShotAgainListener(CameraPictureViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ApiConfig.getCameraImagePath())));
		activity.startActivityForResult(intent, 1);
	}
}
