package com.mivaro.netdisk.ui.frame;

import android.graphics.Bitmap;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.picasso.t;
import com.mivaro.netdisk.utils.picasso.y;

/**
 * Takes the avatar bitmap for the drawer and caches it in the application.
 */
class AvatarLoadCallback implements y {

    final LeftMenuFragment leftMenuFragment;

    AvatarLoadCallback(LeftMenuFragment fragment) {
        this.leftMenuFragment = fragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Bitmap bitmap, t loadedFrom) {
        leftMenuFragment.userPhoto.setImageBitmap(bitmap);
        // Caches the bitmap only while user info exists, so LeftMenuFragment.onResume can reuse it
        // without reloading.
        if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
            SuningNetDiskApplication.getInstance().setUserPhoto(bitmap);
        }
    }
}
