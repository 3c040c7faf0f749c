/*
 * Android Parcelable.Creator used as ParcelableSelection.CREATOR; it rebuilds instances from a
 * Parcel and allocates typed arrays.
 */
package com.cmcm.cloud.picture.query;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectionCreator implements Parcelable.Creator {

	@Override
	public ParcelableSelection createFromParcel(Parcel p) {
		return new ParcelableSelection(p);
	}


	@Override
	public ParcelableSelection[] newArray(int size) {
		return new ParcelableSelection[size];
	}

}
