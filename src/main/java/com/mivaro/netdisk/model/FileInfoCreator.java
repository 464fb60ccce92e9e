/*
 * Rebuilds FileInfo objects from a Parcel on behalf of FileInfo.CREATOR. It reads sixteen values
 * in the same order FileInfo.writeToParcel writes them. It sits in the same package so that it can
 * assign FileInfo's package-private fields directly.
 */
package com.mivaro.netdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

class FileInfoCreator implements Parcelable.Creator {

    @Override
    public FileInfo createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public FileInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Fields that are not in the parcel, such as createTime, state and path, keep the defaults
     * from the no-argument constructor and the field initialisers.
     */
    public FileInfo readFromParcel(Parcel dest) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.fileName = dest.readString();
        fileInfo.size = dest.readString();
        fileInfo.updateTime = dest.readString();
        fileInfo.fileId = dest.readString();
        fileInfo.extendName = dest.readString();
        fileInfo.logoUrl = dest.readString();
        fileInfo.parentId = dest.readString();
        fileInfo.parentName = dest.readString();
        fileInfo.shortPath = dest.readString();
        fileInfo.thumbnailUrl = dest.readString();
        fileInfo.shortLink = dest.readString();
        // isFolder was written with writeValue, so it is read back as a boxed Boolean using
        // Boolean's class loader and then unboxed.
        fileInfo.isFolder = ((Boolean) dest
                .readValue(Boolean.class.getClassLoader())).booleanValue();
        fileInfo.sha1 = dest.readString();
        fileInfo.fileType = dest.readString();
        fileInfo.position = dest.readInt();
        fileInfo.localPath = dest.readString();
        return fileInfo;
    }

    public FileInfo[] createArray(int size) {
        return new FileInfo[size];
    }

}
