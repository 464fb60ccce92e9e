/*
 * Uploads CropPhotoActivity's cropped bitmap to the userInfo/uploadGravatar endpoint under
 * cloudApiV2Url, in the background and under the activity's progress dialog. On a successful
 * response the bitmap is cached on the application, a success toast is shown and the activity
 * finishes. Otherwise a failure toast is shown and the user stays on the crop screen.
 */
package com.mivaro.netdisk.ui.setting;

import android.os.AsyncTask;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.EmptyResult;
import com.mivaro.netdisk.prefs.AppPreferences;

/**
 * 修改头像
 */
class UploadAvatarTask extends AsyncTask<EmptyResult, Void, ApiResponse> {

    final CropPhotoActivity activity;

    UploadAvatarTask(CropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
    }

    @Override
    protected ApiResponse doInBackground(EmptyResult... params) {
        StringBuffer avatarUrl = new StringBuffer();
        avatarUrl.append(AppPreferences.cloudApiV2Url).append("userInfo/uploadGravatar");
        return activity.uploadBitmap(activity.croppedBitmap, avatarUrl.toString());
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        activity.progressDialog.dismiss();
        if (response.isResultOk()) {
            activity.showToast("头像上传成功");
            // Caching the bitmap here lets UserInfoFragment.onResume show the new avatar without
            // downloading it again.
            SuningNetDiskApplication.getInstance().setUserPhoto(activity.croppedBitmap);
            activity.finish();
        } else {
            activity.showToast("头像上传失败");
        }
    }
}
