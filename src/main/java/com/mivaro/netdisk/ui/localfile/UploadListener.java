package com.mivaro.netdisk.ui.localfile;

import android.view.View;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.ui.home.HomeActions;

/**
 * 上传这张照片到我的云盘，然后关闭
 */
class UploadListener implements View.OnClickListener {
	private final CameraPictureViewerActivity activity;

	UploadListener(CameraPictureViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HomeActions.uploadFiles(activity, new String[] { activity.imagePath },
				SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
		activity.finish();
	}
}
