/*
 * Parcelable.Creator for SlidingMenu.SavedState. The untyped createFromParcel and newArray
 * delegate to typed helpers that build a state from a parcel or allocate an empty typed array.
 */
package com.mivaro.netdisk.utils.view;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {
	public SlidingMenu.SavedState createSavedState(Parcel parcel) {
		return new SlidingMenu.SavedState(parcel);
	}

	public SlidingMenu.SavedState[] newSavedStateArray(int size) {
		return new SlidingMenu.SavedState[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createSavedState(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}
}
