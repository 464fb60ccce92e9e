/*
 * Handles a failed loader request for SetSafePwdActivity: it closes that activity's progress
 * dialog, shows an error toast and destroys the loader with the stored request code.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.R;

class SetSafePwdLoaderErrorRunnable
implements Runnable {
    final SetSafePwdActivity fragment;
    private final int requestCode;

    SetSafePwdLoaderErrorRunnable(SetSafePwdActivity activity, int requestCode) {
        this.fragment = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        this.fragment.progressDialog.dismiss();
        this.fragment.showToast(R.string.request_error);
        // destroyLoader stops the loader with this id and removes it, so a later request under the
        // same id starts fresh.
        this.fragment.getSupportLoaderManager().destroyLoader(this.requestCode);
    }
}
