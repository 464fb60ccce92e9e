package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.R;

class SetSafePwdFragment$3
implements Runnable {
    final SetSafePwdActivity fragment;
    private final int requestCode;

    SetSafePwdFragment$3(SetSafePwdActivity activity, int requestCode) {
        this.fragment = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        this.fragment.progressDialog.dismiss();
        this.fragment.showToast(R.string.request_error);
        this.fragment.getSupportLoaderManager().destroyLoader(this.requestCode);
    }
}
