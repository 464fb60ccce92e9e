/*
 * Rebuilds ShareInfo objects from a Parcel by reading five strings in a fixed order, which must
 * match the order they were written in. The raw Creator methods delegate to the typed helpers.
 */
package com.mivaro.netdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

class ShareInfoCreator implements Parcelable.Creator {

	public ShareInfo createShareInfo(Parcel in) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.fileName = in.readString();
		shareInfo.shareTitle = in.readString();
		shareInfo.shareType = in.readString();
		shareInfo.shortShareLink = in.readString();
		shareInfo.extractCode = in.readString();

		return shareInfo;
	}

	public ShareInfo[] newShareInfoArray(int size) {
		return new ShareInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return createShareInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newShareInfoArray(size);
	}

}
