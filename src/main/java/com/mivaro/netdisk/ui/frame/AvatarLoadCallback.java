/*
 * Picasso target that shows a loaded avatar bitmap in the left menu's photo view. When a user is
 * logged in, it also caches the bitmap in the application singleton so later resumes can reuse it.
 */
package com.mivaro.netdisk.ui.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class AvatarLoadCallback implements Target {

    final LeftMenuFragment leftMenuFragment;

    AvatarLoadCallback(LeftMenuFragment fragment) {
        this.leftMenuFragment = fragment;
    }

    /**
     * Failure is ignored, so the default photo set before the load stays on screen.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        leftMenuFragment.userPhoto.setImageBitmap(bitmap);
        if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
            SuningNetDiskApplication.getInstance().setUserPhoto(bitmap);
        }
    }
}
