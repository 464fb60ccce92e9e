/*
 * Clears a cache directory for SettingActivity while the activity's progress dialog is shown. The
 * path given to execute is passed to the activity's clearCache off the main thread; afterward the
 * dialog is hidden and a success toast appears.
 */
package com.mivaro.netdisk.ui.setting;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.ToastUtil;

class ClearCacheTask extends AsyncTask<String, Void, Void> {
    final SettingActivity activity;

    ClearCacheTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage(R.string.clearing);
        activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first argument is used, so execute must be given at least one path.
        activity.clearCache(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity, R.string.clear_cache_success);
    }
}
