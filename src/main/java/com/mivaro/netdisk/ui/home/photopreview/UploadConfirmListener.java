/*
 * Dialog button handler that uploads the file string given at construction into the folder of the
 * photo currently selected in the activity. It reads that photo's parent name and parent id, shows
 * a toast naming the folder and logs both values. It then passes the file to
 * HomeActions.uploadFiles with dirId as the target and closes the dialog.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.DialogInterface;

import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LogUtil;

class UploadConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PhotoPreviewActivity activity;
    private final String fileName;

    UploadConfirmListener(PhotoPreviewActivity activity, String content) {
        this.activity = activity;
        this.fileName = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both values come from the entry at selectedPosition at click time, so that index must be
        // valid for fileList.
        final String parentId = activity.fileList.get(activity.selectedPosition).getParentName();
        final String dirId = activity.fileList.get(activity.selectedPosition).getParentId();
        activity.showToast("正在自动帮你上传到'" + parentId + "'文件夹下");
        LogUtil.logDebug("PhotoPreviewActivity", "" + parentId + " " + dirId);
        HomeActions.uploadFiles(activity, new String[]{fileName}, dirId);
        dialog.dismiss();
    }
}
