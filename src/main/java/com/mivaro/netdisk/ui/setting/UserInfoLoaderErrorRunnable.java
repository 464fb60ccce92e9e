/*
 * Reports a failed user-info load with a toast, then destroys that loader by request code.
 */
package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.R;

class UserInfoLoaderErrorRunnable implements Runnable {
    private final int requestCode;

    public void run() {
        fragment.showToast(R.string.request_error);
        // This uses the fragment's own LoaderManager, not the activity's as in the shared-files
        // runnable.
        fragment.getLoaderManager().destroyLoader(requestCode);
    }

    UserInfoLoaderErrorRunnable(UserInfoFragment fragment, int paramInt) {
        super();
        this.fragment = fragment;
        this.requestCode = paramInt;
    }

    final UserInfoFragment fragment;
}
