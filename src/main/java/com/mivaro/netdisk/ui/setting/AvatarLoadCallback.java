package com.mivaro.netdisk.ui.setting;

import android.graphics.Bitmap;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.picasso.t;
import com.mivaro.netdisk.utils.picasso.y;

class AvatarLoadCallback implements y {
    final UserInfoFragment fragment;

    AvatarLoadCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bitmap bitmap, t loadedFrom) {
        fragment.userPhotoView.setImageBitmap(bitmap);
        SuningNetDiskApplication.getInstance().setUserPhoto(bitmap);
    }

}
