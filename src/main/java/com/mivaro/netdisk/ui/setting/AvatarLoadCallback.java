/*
 * Picasso target that receives the downloaded avatar for a UserInfoFragment. It shows the bitmap
 * in the fragment's photo view and caches it on the application, where the fragment's onResume
 * reads it back. The failure and preparation callbacks do nothing.
 */
package com.mivaro.netdisk.ui.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class AvatarLoadCallback implements Target {
    final UserInfoFragment fragment;

    AvatarLoadCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        fragment.userPhotoView.setImageBitmap(bitmap);
        SuningNetDiskApplication.getInstance().setUserPhoto(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

}
