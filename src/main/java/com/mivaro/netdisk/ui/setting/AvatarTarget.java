package com.mivaro.netdisk.ui.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 个人信息页的头像：加载完成后显示并缓存到 Application
 */
class AvatarTarget implements Target {
    final PersonalInfoActivity activity;

    AvatarTarget(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.userPhoto.setImageBitmap(bitmap);
        SuningNetDiskApplication.getInstance().setUserPhoto(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
