package com.mivaro.accountmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

class SNUrlMakerCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readUrlMaker(in);
    }

    public SNUrlMaker readUrlMaker(Parcel in) {
        return new SNUrlMaker(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newUrlMakerArray(size);
    }

    public SNUrlMaker[] newUrlMakerArray(int size) {
        return new SNUrlMaker[size];
    }

}
