package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.R;

class SetSafePwdFragment$3
implements Runnable {
    final SafePwdFragment fragment;
    private final int requestCode;

    SetSafePwdFragment$3(SafePwdFragment safePwdFragment, int requestCode) {
        this.fragment = safePwdFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        this.fragment.progressDialog.dismiss();
        this.fragment.showToast(R.string.request_error);
        this.fragment.getLoaderManager().destroyLoader(this.requestCode);
    }
}
