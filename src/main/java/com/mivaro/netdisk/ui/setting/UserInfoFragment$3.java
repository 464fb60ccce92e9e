package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.R;

class UserInfoFragment$3 implements Runnable {
    private final int requestCode;

    public void run() {
        fragment.showToast(R.string.request_error);
        fragment.getLoaderManager().destroyLoader(requestCode);
    }

    UserInfoFragment$3(UserInfoFragment fragment, int paramInt) {
        super();
        this.fragment = fragment;
        this.requestCode = paramInt;
    }

    final UserInfoFragment fragment;
}
